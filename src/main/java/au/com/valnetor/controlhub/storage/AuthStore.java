/*
 * Exposes read access to a stored authentication identifier as raw bytes.
 */
package au.com.valnetor.controlhub.storage;

public interface AuthStore {
    byte[] getAuthIdentifier();
}
