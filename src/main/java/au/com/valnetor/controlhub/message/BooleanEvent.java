package au.com.valnetor.controlhub.message;

/**
 * Whether the hub offers the common app settings, tagged DETECT_COMMON_APP_SETTINGS.
 */
public class BooleanEvent extends Event {
    private final boolean value;

    public BooleanEvent(boolean value) {
        super(EventType.DETECT_COMMON_APP_SETTINGS);
        this.value = value;
    }

    public boolean getSettings() {
        return value;
    }
}
