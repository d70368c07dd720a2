package au.com.valnetor.local.domain.sensor.response;

import au.com.valnetor.local.domain.event.BaseEvent;
import au.com.valnetor.local.domain.sensor.model.SensorSlot;
import au.com.valnetor.local.domain.sensorerrors.SensorException;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * One slot as the hub reported it, with the pairing error it reported for that slot, if any.
 */
public final class SensorSlotResponse extends BaseEvent<SensorSlot> {
    private final SensorSlot value;
    private final SensorException error;

    public SensorSlotResponse(SensorSlot value, SensorException error) {
        this.value = value;
        this.error = error;
    }

    /**
     * Mask bit 2 leaves the error out (null).
     */
    public SensorSlotResponse(SensorSlot value, SensorException error, int mask, DefaultConstructorMarker marker) {
        this(value, (mask & 2) != 0 ? null : error);
    }

    public final SensorSlot getValue() {
        return this.value;
    }

    public final SensorException getError() {
        return this.error;
    }

    @Override
    public String toString() {
        return "SensorSlotResponse(value=" + this.value + ", error=" + this.error + ")";
    }
}
