package au.com.valnetor.local.protocol.gatt;

import au.com.valnetor.controlhub.device.ConnectionState;
import au.com.valnetor.controlhub.device.DeviceIdentity;
import au.com.valnetor.controlhub.device.DeviceStatus;

import java.io.IOException;

/**
 * Connection to the sensor.
 */
public interface SensorConnection {
    /**
     * Associates a [NotificationListener] that receives data from the sensor.
     */
    void registerListener(NotificationListener listener);

    /**
     * Asserts whether or not the given [Target] accepts data at this point.
     */
    boolean supports(Target target);

    /**
     * Executes the given [Packet], which contains data and a destination.
     */
    boolean writePacket(Packet packet) throws IOException;

    /**
     * Sends the given command.
     *
     * @param command The command to send.
     */
    void sendCommand(DeviceIdentity command);
    /**
     * Queues the given command.
     *
     * @param command The command to send.
     */
    void queueCommand(DeviceIdentity command);

    /**
     * Sends bytes to the device.
     *
     * @param bytes The bytes to send.
     */
    boolean sendBytes(byte[] bytes);
    /**Sends bytes to the device.
     *
     * @param bytes The bytes to send.
     */
    boolean sendBytesAsync(byte[] bytes);

    /**
     * Disconnects from the sensor.
     */
    void disconnect();

    void setMode(Mode mode);

    /**
     * Like setMode, but the outcome arrives through the callback.
     */
    void setModeWithCallback(ResultCallback callback,
                                    Mode mode);

    void setEnabled(boolean value);

    DeviceStatus getDeviceInfo();

    /**
     * Receives notifications from the device.
     */
    interface NotificationListener {
        /**
         * Each callback receives the raw bytes of a read, write or change event.
         */
        void onRead(byte[] value);

        void onWritten(byte[] value);

        void onChanged(byte[] value);
    }

    interface ResultCallback {
        /**
         * The return code comes first, then the connection state.
         */
        void onResult(DeviceIdentity returnCode, ConnectionState event);
    }

    /**
     * The operating modes accepted by setMode and setModeWithCallback.
     */
    enum Mode {
        TEST_MODE, NORMAL_MODE
    }
}
