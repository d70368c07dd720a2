/*
 * Receives failures reported by the Bluetooth layer, each as a Throwable.
 */
package au.com.valnetor.controlhub.ble;

public interface ErrorListener {
    void onError(Throwable exception);
}
