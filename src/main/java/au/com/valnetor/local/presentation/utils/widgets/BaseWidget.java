package au.com.valnetor.local.presentation.utils.widgets;

/**
 * Declares no members of its own.
 */
public abstract class BaseWidget<I> {
}
