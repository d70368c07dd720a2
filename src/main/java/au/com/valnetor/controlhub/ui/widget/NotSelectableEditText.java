/*
 * Edit text whose selection is always forced back to a collapsed cursor at the end of its text.
 */
package au.com.valnetor.controlhub.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class NotSelectableEditText extends AppCompatEditText
{
    public NotSelectableEditText(Context context)
    {
        super(context);
    }

    public NotSelectableEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    // Keeps the cursor pinned to the end of the text
    @Override
    public void onSelectionChanged(int selStart, int selEnd)
    {
        Editable text = getText();
        if (text != null)
        {
            // Any other selection is replaced. setSelection then calls back here with the end
            // position, which passes this check and reaches super.
            if (selStart != text.length() || selEnd != text.length())
            {
                setSelection(text.length(), text.length());
                return;
            }
        }
        super.onSelectionChanged(selStart, selEnd);
    }
}
