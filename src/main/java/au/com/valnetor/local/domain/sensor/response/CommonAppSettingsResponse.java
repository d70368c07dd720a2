/*
 * Wraps the TyreThresholds a hub reported as an event, holding them in its own final field and
 * exposing them through getValue.
 */
package au.com.valnetor.local.domain.sensor.response;

import au.com.valnetor.local.domain.event.BaseEvent;
import au.com.valnetor.local.domain.sensor.threshold.TyreThresholds;

/**
 * The TPMS limits the hub reported in its common app settings.
 */
public final class CommonAppSettingsResponse extends BaseEvent<TyreThresholds> {
    private final TyreThresholds value;

    public CommonAppSettingsResponse(TyreThresholds value) {
        this.value = value;
    }

    public final TyreThresholds getValue() {
        return this.value;
    }

    @Override
    public String toString() {
        // Relies on TyreThresholds.toString for the text of the limits.
        return "CommonAppSettingsResponse(value=" + this.value + ")";
    }
}
