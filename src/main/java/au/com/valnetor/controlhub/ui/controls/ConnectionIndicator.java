package au.com.valnetor.controlhub.ui.controls;

import au.com.valnetor.controlhub.device.ConnectionState;
import au.com.valnetor.jhub.mobile.R;

/**
 * The tint of the Bluetooth icon for each connection state.
 */
public class ConnectionIndicator {

    /**
     * A colour resource: green when authenticated, amber while connecting or authenticating, red
     * after an error or a refused authentication, grey otherwise.
     */
    public static int colorForState(ConnectionState state) {
        switch (state) {
            case AUTHENTICATED:
            case AUTHENTICATED_CLOUD_ONLY:
                return R.color.level_high;
            case CONNECTING:
            case CONNECTED:
            case AUTHENTICATING:
            case REAUTHENTICATING:
                return R.color.level_mid;
            case NOT_AUTHENTICATED:
            case CONNECT_ERROR:
            case DISCONNECT_ERROR:
            case WRITE_ERROR:
            case READ_ERROR:
            case NOTIFY_ERROR:
                return R.color.level_low;
            default:
                return R.color.light_grey;
        }
    }
}
