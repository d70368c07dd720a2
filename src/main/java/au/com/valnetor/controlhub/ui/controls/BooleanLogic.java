package au.com.valnetor.controlhub.ui.controls;

/**
 * Small boolean rules shared by the screens.
 */
public class BooleanLogic {

    /**
     * True when a holds and b does not; drives the shunt attention icon.
     */
    public static boolean andNot(boolean a, boolean b) {
        return a && !b;
    }
}
