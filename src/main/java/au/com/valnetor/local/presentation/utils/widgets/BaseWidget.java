package au.com.valnetor.local.presentation.utils.widgets;

import android.view.View;

import java.util.List;

/**
 * A widget that shows items of type I in a StackView, one item view each.
 */
public abstract class BaseWidget<I> {
    public abstract StackView getStackView();

    public abstract void bindView(View view, I item);

    public abstract void setItems(List<I> items);

    public abstract View createItemView();
}
