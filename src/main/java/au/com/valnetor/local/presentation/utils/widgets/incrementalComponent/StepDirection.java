/*
 * Names the two directions a step can take: up or down.
 */
package au.com.valnetor.local.presentation.utils.widgets.incrementalComponent;

public enum StepDirection {
    INCREMENT,
    DECREMENT;
}
