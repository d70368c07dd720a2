package au.com.valnetor.controlhub.message;

/**
 * Whether the control device is known, tagged CONTROL_DEVICE_DISCOVERED.
 */
public class ReadyEvent extends Event {
    private final boolean value;

    public ReadyEvent(boolean value) {
        super(EventType.CONTROL_DEVICE_DISCOVERED);
        this.value = value;
    }

    public boolean getDevice() {
        return value;
    }
}
