/*
 * Shows a dialog that cannot be cancelled, where the user picks a sensor type from a spinner and
 * presses a pair button to start pairing. onCreate inflates the layout and creates an empty
 * ArrayAdapter. setSensorOptions later fills that adapter and keeps selectedOption on an offered
 * item, and onItemSelected updates selectedOption from the user's picks. The pair button passes
 * selectedOption to the selection listener, and the caller then drives the button, spinner and
 * error text through setButtonState. Dismissing the dialog stops it, and onStop then calls the
 * dismiss listener.
 */
package au.com.valnetor.local.presentation.utils.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import au.com.valnetor.jhub.mobile.R;
import au.com.valnetor.local.presentation.sensors.buttons.ButtonState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Options are shown through ArrayAdapter, which displays each item by its toString() text.
 */
public final class AddSensorDialog<SensorOptionType> extends Dialog
        implements AdapterView.OnItemSelectedListener {

    private static final class Companion {}
    private static final Companion companion = new Companion();

    private final Context context;
    private Function1<? super SensorOptionType, Unit> selectionListener;
    private ArrayAdapter<SensorOptionType> adapter;

    private Function0<Unit> dismissListener;

    /**
     * The option that the pair button reports. It is null until options arrive, and null when the
     * offered list is empty.
     */
    private SensorOptionType selectedOption;

    public AddSensorDialog(Context activity) {
        super(activity);
        context = activity;
    }

    /**
     * Reports the current option only when an option is selected and a listener is set. Otherwise
     * the click does nothing.
     */
    private static final void onPairButtonClick(AddSensorDialog dialog, View view) {
        Object option = dialog.selectedOption;
        if (option != null) {
            Function1 listener = dialog.selectionListener;
            if (listener != null) {
                listener.invoke(option);
            }
        }
    }

    /**
     * Restyles the pair button with the given enabled flag, string resource and background
     * drawable. It looks the button up on every call and does nothing if the button is not found.
     */
    private final void updatePairButton(boolean buttonEnabled, int textId, int bgdId) {
        Button button = (Button)this.findViewById(R.id.pair_sensor_button);
        if (button != null) {
            button.setEnabled(buttonEnabled);
            button.setText((CharSequence)button.getContext().getString(textId));
            button.setBackground(ContextCompat.getDrawable(button.getContext(), bgdId));
        }
    }

    private static final void onCloseButtonClick(AddSensorDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Moves the spinner to the option's index as found by ArrayAdapter.getPosition, which compares
     * items with equals. It does nothing until onCreate has stored the adapter.
     */
    private final void selectSpinnerItem(SensorOptionType selectedOption) {
        ArrayAdapter<SensorOptionType> adapter = this.adapter;
        if (adapter != null) {
            int position = adapter.getPosition(selectedOption);

            Spinner spinner = this.findViewById(R.id.sensor_type_spinner);
            if (spinner != null) {
                spinner.setSelection(position);
            }
        }
    }

    public final void setBodyText(int bodyTextId) {
        TextView bodyText = (TextView)this.findViewById(R.id.text_body);
        if (bodyText != null) {
            bodyText.setText(bodyTextId);
        }
    }

    /**
     * Maps each pairing state onto the controls. Normal and Error leave the pair button and
     * spinner usable, Pairing disables both so the choice cannot change mid-pairing, and only
     * Error shows the error text. A state of any other type changes nothing.
     */
    public final void setButtonState(ButtonState mode) {
        TextView errorText;
        if (mode instanceof ButtonState.Normal) {
            this.updatePairButton(true, R.string.pair_text, R.drawable.bgd_rounded_corners_button);

            Spinner spinner = this.findViewById(R.id.sensor_type_spinner);
            if (spinner != null) {
                spinner.setEnabled(true);
            }
            errorText = (TextView)this.findViewById(R.id.text_error);
            if (errorText != null) {
                // 4 is View.INVISIBLE, so the hidden error text still keeps its space in the
                // layout.
                errorText.setVisibility(4);
            }
        } else if (mode instanceof ButtonState.Pairing) {
            this.updatePairButton(false, R.string.pairing, R.drawable.bgd_rounded_corners_button_pairing_mode);

            Spinner spinner = this.findViewById(R.id.sensor_type_spinner);
            if (spinner != null) {
                spinner.setEnabled(false);
            }
            errorText = (TextView)this.findViewById(R.id.text_error);
            if (errorText != null) {
                errorText.setVisibility(4);
            }
        } else if (mode instanceof ButtonState.Error) {
            this.updatePairButton(true, R.string.retry_button_label, R.drawable.bgd_rounded_corners_button);

            Spinner spinner = this.findViewById(R.id.sensor_type_spinner);
            if (spinner != null) {
                spinner.setEnabled(true);
            }
            TextView visibleErrorText = (TextView)this.findViewById(R.id.text_error);
            if (visibleErrorText != null) {
                // 0 is View.VISIBLE, and the message comes from the Error state's string resource
                // id.
                visibleErrorText.setVisibility(0);
                visibleErrorText.setText(((ButtonState.Error)mode).getErrorMessageId());
            }
        }
    }

    public final void setDismissListener(Function0<Unit> newListener) {
        this.dismissListener = newListener;
    }

    public final void setSelectionListener(Function1<? super SensorOptionType, Unit> newListener) {
        this.selectionListener = newListener;
    }

    /**
     * Stores the option first, then moves the spinner to it.
     */
    public final void setSelectedOption(SensorOptionType dialogOption) {
        this.selectedOption = dialogOption;
        this.selectSpinnerItem(dialogOption);
    }

    /**
     * Replaces the spinner contents and repairs the selection. With B selected and options [A, B],
     * B stays selected and the spinner moves to index 1. With C selected, A becomes selected. With
     * an empty list the selection becomes null and the spinner is left as it is. Before onCreate
     * the adapter is null, so nothing is shown and the selection is kept only if it is in the new
     * list.
     */
    public final void setSensorOptions(List<? extends SensorOptionType> options) {
        ArrayAdapter<SensorOptionType> adapter = this.adapter;
        if (adapter != null) {
            adapter.clear();
        }

        adapter = this.adapter;
        if (adapter != null) {
            adapter.addAll((Collection)options);
        }

        // Keep the current selection if still offered, otherwise fall back to the first option.
        SensorOptionType option = this.selectedOption;
        if (option == null || !options.contains(option)) {
            adapter = this.adapter;
            if (adapter != null && !adapter.isEmpty()) {
                option = adapter.getItem(0);
            } else {
                option = null;
            }
        }

        this.selectedOption = option;
        if (option != null) {
            this.selectSpinnerItem(option);
        }
    }

    public final void setDescriptionText(int descriptionTextId) {
        TextView descriptionText = (TextView)this.findViewById(R.id.description);
        if (descriptionText != null) {
            descriptionText.setText(descriptionTextId);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout has to be set before the lookups below, because they are not null-checked.
        setContentView(R.layout.view_add_sensor);

        Spinner spinner = this.findViewById(R.id.sensor_type_spinner);
        spinner.setOnItemSelectedListener(this);

        // The adapter starts empty and setSensorOptions fills it later. Closed and drop-down rows
        // use separate layouts.
        ArrayAdapter spinnerAdapter = new ArrayAdapter(this.context, R.layout.add_sensor_spinner_item, (List)(new ArrayList()));
        spinnerAdapter.setDropDownViewResource(R.layout.add_sensor_spinner_dropdown_item);

        spinner = this.findViewById(R.id.sensor_type_spinner);
        spinner.setAdapter((SpinnerAdapter) spinnerAdapter);

        // Until this assignment, methods that check for a null adapter skip their spinner work.
        this.adapter = spinnerAdapter;

        Window window = this.getWindow();
        if (window != null) {
            // Colour 0 is fully transparent, so the default dialog window background is replaced
            // and only the layout's own background is drawn.
            window.setBackgroundDrawable((Drawable) (new ColorDrawable(0)));
        }

        Button pairButton = (Button)this.findViewById(R.id.pair_sensor_button);
        pairButton.setOnClickListener(view -> onPairButtonClick(this, view));

        ImageButton closeButton = (ImageButton)this.findViewById(R.id.close_icon);
        closeButton.setOnClickListener(view -> onCloseButtonClick(this, view));

        // Neither outside touches nor the back key can cancel the dialog. It closes only through
        // dismiss(), for example from the close button.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
    }

    /**
     * Keeps selectedOption in step with the spinner, so the pair button reports whatever option is
     * showing.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        ArrayAdapter<SensorOptionType> adapter = this.adapter;
        this.selectedOption = adapter != null ? adapter.getItem(position) : null;
    }

    /**
     * The previous selection stays in place.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    /**
     * Dialog calls onStop when it is dismissed, so the dismiss listener runs after the close
     * button or any other dismiss() call.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Function0<Unit> listener = this.dismissListener;
        if (listener != null) {
            listener.invoke();
        }
    }
}
