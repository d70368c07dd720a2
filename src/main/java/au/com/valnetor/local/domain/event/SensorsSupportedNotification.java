/*
 * Event reporting whether sensors are supported, with value-based equality, hashing and a readable
 * toString.
 */
package au.com.valnetor.local.domain.event;

public final class SensorsSupportedNotification implements Event<Boolean> {
    /**
     * Not final, but nothing in this class reassigns it after construction, so the value stays
     * fixed and equals and hashCode stay consistent.
     */
    private boolean supported;

    public SensorsSupportedNotification(boolean supported) {
        this.supported = supported;
    }

    public Boolean getValue() {
        return this.supported;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;
        if (!(other instanceof SensorsSupportedNotification))
            return false;
        SensorsSupportedNotification sensorsSupportedNotification = (SensorsSupportedNotification) other;
        return (getValue().booleanValue() == sensorsSupportedNotification.getValue().booleanValue());
    }

    @Override
    public int hashCode() {
        return getValue().hashCode();
    }

    @Override
    public String toString() {
        return "SensorsSupportedNotification(value=" + getValue() + ")";
    }
}
