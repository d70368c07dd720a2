/*
 * Checked domain exception for sensor failures. It carries a required reason, an optional location
 * that can be replaced later, and an optional sensor kind. Message and cause are stored again here
 * and returned by the overridden getters.
 */
package au.com.valnetor.local.domain.sensorerrors;

import au.com.valnetor.local.domain.errors.DomainException;
import au.com.valnetor.local.domain.sensor.model.SensorKind;
import au.com.valnetor.local.domain.sensor.model.SensorLocation;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SensorException extends DomainException {
    private final SensorErrorReason reason;
    private SensorLocation sensor;
    private final SensorKind sensorType;
    private final Throwable cause2;
    private final String message3;

    public SensorException(SensorErrorReason reason,
                           SensorLocation sensor,
                           SensorKind sensorType,
                           Throwable cause,
                           String message) {
        super(message, cause);
        Intrinsics.checkNotNullParameter(reason, "reason");
        // The message must be non-null here, even though the superclass accepts null.
        Intrinsics.checkNotNullParameter(message, "message");
        this.reason = reason;
        this.sensor = sensor;
        this.sensorType = sensorType;
        this.cause2 = cause;
        this.message3 = message;
    }

    /**
     * Mask bits choose defaults: 2 nulls the sensor, 8 nulls the cause, and 16 builds the message
     * as "SensorException " plus the sensor, which reads "SensorException null" when bit 2 is also
     * set; reason and sensorType are passed through unchanged.
     */
    public SensorException(SensorErrorReason reason, SensorLocation sensor, SensorKind sensorType, Throwable cause, String message, int i, DefaultConstructorMarker marker) {
        this(reason, (i & 2) != 0 ? null : sensor,
                sensorType,
                (i & 8) != 0 ? null : cause,
                (i & 16) != 0 ? "SensorException " + ((i & 2) != 0 ? null : sensor) : message);
    }

    public final SensorErrorReason getReason() {
        return this.reason;
    }

    /**
     * Only the location can change after construction; a message built from it is not updated.
     */
    public final void setSensor(SensorLocation sensorLocation) {
        this.sensor = sensorLocation;
    }

    public final SensorLocation getSensor() {
        return this.sensor;
    }

    public final SensorKind getSensorType() {
        return this.sensorType;
    }

    @Override
    public Throwable getCause() {
        return cause2;
    }

    @Override
    public String getMessage() {
        return message3;
    }
}
