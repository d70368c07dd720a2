/*
 * Form row for one tank: a title field and a clean-or-dirty purpose radio group. Edits in either
 * control update the cached title or purpose. When a listener is set, it gets a fresh Tank built
 * from both values. setTitle and setPurpose drive the same widgets, so they can also reach the
 * listener through the widget callbacks, while setNumber only changes the hint text.
 */
package au.com.valnetor.controlhub.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import au.com.valnetor.controlhub.storage.tank.Tank;
import au.com.valnetor.controlhub.storage.tank.WaterType;
import au.com.valnetor.jhub.mobile.R;

import com.google.android.material.textfield.TextInputLayout;

public class TankSettingsView extends LinearLayout
{
    public interface OnSettingsChangeListener
    {
        void onSettingsChange(TankSettingsView source, Tank newSettings);
    }

    private EditText titleEdit;
    private RadioGroup purposeGroup;

    /**
     * Tank number shown in the hint. It is 0 until setNumber is called, so the hint built in
     * initViews uses 0.
     */
    private int number;
    private TextInputLayout hintLayout;
    private String title;
    private @Nullable
    WaterType purpose;
    private @Nullable OnSettingsChangeListener settingsListener;

    public TankSettingsView(Context context)
    {
        super(context);
        initViews();
    }

    public TankSettingsView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    private int purposeToButtonId(WaterType type)
    {
        // Switching on a null purpose throws NullPointerException, and any value other than the
        // two handled here throws RuntimeException.
        switch (type)
        {
        case CLEAN_WATER:
            return R.id.rb_clean;
        case DIRTY_WATER:
            return R.id.rb_dirty;
        default:
            throw new RuntimeException("Unknown " + WaterType.class.getSimpleName() + "!");
        }
    }

    private void initViews()
    {
        View inflated = LayoutInflater.from(getContext())
            .inflate(R.layout.partial_tank_settings, this, true);

        hintLayout = inflated.findViewById(R.id.til_tank_title);
        hintLayout.setHint(getResources().getString(R.string.tank_title, number));

        titleEdit = inflated.findViewById(R.id.et_tank_title);
        titleEdit.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void afterTextChanged(Editable editable)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {
            }

            @Override
            public void onTextChanged(CharSequence text, int i, int i1, int i2)
            {
                // Fires on every text change, including the one caused by setTitle, so each
                // keystroke produces a separate listener call.
                title = text.toString();
                notifySettingsChange();
            }
        });

        final TankSettingsView self = this;
        purposeGroup = findViewById(R.id.rg_tank_purpose);
        purposeGroup.setOnCheckedChangeListener((radioGroup, buttonId) -> self.onPurposeChecked(radioGroup, buttonId));
    }

    private void onPurposeChecked(RadioGroup radioGroup, int buttonId)
    {
        WaterType waterType;
        switch (buttonId)
        {
        case R.id.rb_clean:
            waterType = WaterType.CLEAN_WATER;
            break;
        case R.id.rb_dirty:
            waterType = WaterType.DIRTY_WATER;
            break;
        // A cleared group reports -1, which also ends up here.
        default:
            throw new RuntimeException("Uknown RadioButton id!");
        }
        purpose = waterType;
        notifySettingsChange();
    }

    private void notifySettingsChange()
    {
        if (settingsListener != null)
        {
            // The title stays null until the field first changes or setTitle runs. The purpose
            // stays null until a button is checked or setPurpose runs, so listeners must accept
            // null in either value.
            Tank settings = new Tank(title, purpose);
            settingsListener.onSettingsChange(this, settings);
        }
    }

    @NonNull
    public String getTitle()
    {
        // Reads the widget rather than the cached title field.
        return titleEdit.getText()
            .toString();
    }

    public void setMaxTitleLength(int maxLength)
    {
        // Replaces any filters already on the field with this single length limit; the counter
        // shows the same maximum.
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(maxLength);
        titleEdit.setFilters(filters);
        hintLayout.setCounterEnabled(true);
        hintLayout.setCounterMaxLength(maxLength);
    }

    public void setNumber(int number)
    {
        this.number = number;
        hintLayout.setHint(getResources().getString(R.string.tank_title, number));
    }

    public void setOnSettingsChangeListener(@Nullable OnSettingsChangeListener settingsListener)
    {
        this.settingsListener = settingsListener;
    }

    public void setPurpose(WaterType purpose)
    {
        // Cached before checking, so the purpose is current even if no change callback fires.
        this.purpose = purpose;
        int buttonId = purposeToButtonId(purpose);
        purposeGroup.check(buttonId);
    }

    public void setTitle(@NonNull String title)
    {
        this.title = title;
        // Goes through setText, which triggers the text watcher and so a listener call.
        titleEdit.setText(title);
    }
}
