/*
 * Holds what one counter widget shows: a title id, whether its increment and decrement buttons are
 * enabled, and a label function that produces the value text. The label is called on every
 * getValueText, so the text can change while the object itself stays fixed.
 */
package au.com.valnetor.local.presentation.utils.widgets.incrementalComponent;

import java.util.Objects;

import kotlin.jvm.functions.Function0;

/**
 * What one counter shows: its title, whether each step button is enabled, and its value text,
 * produced by the label each time it is read.
 */
public final class IncrementalControl {
    private final int titleId;
    private final boolean incrementEnabled;
    private final boolean decrementEnabled;
    /**
     * Equality and hashing use this function object's own equals and hashCode, so two controls
     * whose labels are separate lambdas can compare unequal even when they return the same text.
     */
    private final Function0<String> label;

    public IncrementalControl(int titleId, boolean incrementEnabled, boolean decrementEnabled, Function0<String> label) {
        this.titleId = titleId;
        this.incrementEnabled = incrementEnabled;
        this.decrementEnabled = decrementEnabled;
        this.label = label;
    }

    public final int getTitleId() {
        return this.titleId;
    }

    public final String getValueText() {
        return this.label.invoke();
    }

    public final boolean isIncrementEnabled() {
        return this.incrementEnabled;
    }

    public final boolean isDecrementEnabled() {
        return this.decrementEnabled;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof IncrementalControl)) {
            return false;
        }
        IncrementalControl control = (IncrementalControl) other;
        return titleId == control.titleId && incrementEnabled == control.incrementEnabled
                && decrementEnabled == control.decrementEnabled && Objects.equals(label, control.label);
    }

    @Override
    public int hashCode() {
        return Objects.hash(titleId, incrementEnabled, decrementEnabled, label);
    }
}
