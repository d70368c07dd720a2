/*
 * Base for tank events: it tags the device event as TANK_SENSORS and keeps the tank event kind
 * alongside the value. A null value or kind throws NullPointerException, after the superclass
 * constructor has already received them.
 */
package au.com.valnetor.events.tank;

import au.com.valnetor.DeviceEvent;
import au.com.valnetor.TankDevice;

/**
 * Generic class for all tank events
 *
 * @param <T> type of the event value.
 */
public class TankSensorEvent<T> extends DeviceEvent<T, TankDevice> {

    private TankDevice.TankEvent sensorType;

    public TankSensorEvent(TankDevice device, TankDevice.TankEvent sensorType, T value) {
        super(device, DeviceEvent.DeviceEventType.TANK_SENSORS, value);

        if (value == null) {
            throw new NullPointerException("Value cannot be null");
        }
        if (sensorType == null) {
            throw new NullPointerException("Event type cannot be null");
        }
        this.sensorType = sensorType;
    }

    public TankDevice.TankEvent getSensorType() {
        return this.sensorType;
    }

    @Override
    public String toString() {
        // Subclasses such as TankLevelChangedEvent override this with their own name and fields.
        return TankSensorEvent.class.getSimpleName() + "(" + getDevice() + "," + getSensorType() + "," + getValue() + ")";
    }

}
