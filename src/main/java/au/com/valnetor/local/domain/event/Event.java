/*
 * Marker interface that types an event by the value it carries.
 */
package au.com.valnetor.local.domain.event;

public interface Event<T> {
}
