/*
 * Lists the stages a device link passes through, from connecting and authenticating to the error
 * states, each tied to a fixed integer code from 3 to 15. A lookup table built once when the enum
 * loads maps each code back to its constant.
 */
package au.com.valnetor.controlhub.device;

import java.util.HashMap;
import java.util.Map;

public enum ConnectionState {

    CONNECTING(3),
    AUTHENTICATING(4),
    AUTHENTICATED(5),
    NOT_AUTHENTICATED(6),
    CONNECTED(7),
    DISCONNECTED(8),
    CONNECT_ERROR(9),
    DISCONNECT_ERROR(10),
    WRITE_ERROR(11),
    READ_ERROR(12),
    NOTIFY_ERROR(13),
    REAUTHENTICATING(14),
    AUTHENTICATED_CLOUD_ONLY(15);

    /**
     * Filled by the static block only after every constant exists; if two constants shared a code,
     * the one declared later would win.
     */
    private static Map<Integer, ConnectionState> byCode = new HashMap<Integer, ConnectionState>();

    static {
        for (ConnectionState state : ConnectionState.values()) {
            byCode.put(state.code, state);
        }
    }

    private int code;

    ConnectionState(int code) {
        this.code = code;
    }

    /**
     * Getting the state given a certain code, or null for unknown codes
     */
    public static ConnectionState fromCode(int code) {
        return byCode.get(code);
    }

    public int getCode() {
        return code;
    }
}
