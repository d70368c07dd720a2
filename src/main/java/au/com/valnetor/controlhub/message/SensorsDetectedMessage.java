package au.com.valnetor.controlhub.message;

/**
 * Whether the hub has sensors, tagged DETECT_SENSOR.
 */
public class SensorsDetectedMessage extends Event {
    private final boolean value;

    public SensorsDetectedMessage(boolean value) {
        super(EventType.DETECT_SENSOR);
        this.value = value;
    }

    public boolean getSensor() {
        return value;
    }
}
