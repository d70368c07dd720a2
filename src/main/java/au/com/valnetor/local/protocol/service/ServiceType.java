/*
 * Features that ServiceClient can switch on or off. Each code becomes the what field of the
 * Message sent to the bound service.
 */
package au.com.valnetor.local.protocol.service;

public enum ServiceType {
    SENSORS(254), COMMON_APP_SETTINGS(256);

    private final int code;

    ServiceType(int code) {
        this.code = code;
    }

    public final int getCode() {
        return code;
    }
}
