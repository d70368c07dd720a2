/*
 * Declares no methods, so implementing it adds nothing beyond the type itself.
 */
package au.com.valnetor.marker;

public interface Marker {
}
