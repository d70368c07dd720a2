/*
 * Receives connection results from a sensor connection, logs a tagged line for each known state
 * and then forwards the state to an optional callback.
 */
package au.com.valnetor.controlhub.connection;

import au.com.valnetor.controlhub.device.ConnectionState;
import au.com.valnetor.controlhub.device.DeviceIdentity;
import au.com.valnetor.local.protocol.gatt.SensorConnection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FactoryTestLogger implements SensorConnection.ResultCallback {
  private final Logger log = LoggerFactory.getLogger(FactoryTestLogger.class);

  public FactoryTestLogger(ConnectionStateCallback callback) {
    this.callback = callback;
  }

  private ConnectionStateCallback callback;

  @Override
  public void onResult(DeviceIdentity device, ConnectionState state) {
    // States outside these four are not logged, but they are still forwarded below.
    switch (state) {
    case CONNECTED:
      log.info("[FACTORY TEST] CONNECT OK");
      break;
    case CONNECT_ERROR:
      log.info("[FACTORY TEST] CONNECT ERROR");
      break;
    case DISCONNECTED:
      log.info("[FACTORY TEST] DISCONNECT OK");
      break;
    case DISCONNECT_ERROR:
      log.info("[FACTORY TEST] DISCONNECT ERROR");
      break;
    }
    // With a null callback the class only logs.
    if (callback != null) {
      callback.onStateChanged(state);
    }
  }

  public interface ConnectionStateCallback {
    void onStateChanged(ConnectionState state);
  }
}
