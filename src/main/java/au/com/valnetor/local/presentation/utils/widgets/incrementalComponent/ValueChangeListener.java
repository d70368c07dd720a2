/*
 * Receives one call per step from the up or down button.
 */
package au.com.valnetor.local.presentation.utils.widgets.incrementalComponent;

public interface ValueChangeListener {
    void onIncrement();
    void onDecrement();
}
