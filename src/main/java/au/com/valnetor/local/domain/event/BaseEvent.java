/*
 * Abstract base for Event implementations, with no members.
 */
package au.com.valnetor.local.domain.event;

public abstract class BaseEvent<T> implements Event<T> {
}
