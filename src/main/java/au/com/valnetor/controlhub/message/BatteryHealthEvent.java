package au.com.valnetor.controlhub.message;

/**
 * The estimated battery capacity, tagged EST_BAT_CAP.
 */
public class BatteryHealthEvent extends ValueEvent {

    public BatteryHealthEvent(int value) {
        super(EventType.EST_BAT_CAP, value);
    }
}
