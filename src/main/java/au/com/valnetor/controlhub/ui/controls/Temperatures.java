package au.com.valnetor.controlhub.ui.controls;

/**
 * Temperature readings as the hub reports them: whole degrees Celsius (the CAN data id
 * TEMPERATURE_CEL), with Integer.MIN_VALUE for a sensor that has not reported yet.
 */
public class Temperatures {

    private static final int MIN_SHOWN = -40;
    private static final int MAX_SHOWN = 85;

    /**
     * False for no reading and for the not-yet-reported marker.
     */
    public static boolean isValidTemperature(Integer reading) {
        return reading != null && reading != Integer.MIN_VALUE;
    }

    /**
     * The reading in degrees Celsius; it already is one.
     */
    public static int toDegrees(int reading) {
        return reading;
    }

    /**
     * Whether the value lies in the range the sensors can measure (-40 to 85 degrees Celsius);
     * other values are shown as a dash.
     */
    public static boolean isInRange(int degrees) {
        return degrees >= MIN_SHOWN && degrees <= MAX_SHOWN;
    }
}
