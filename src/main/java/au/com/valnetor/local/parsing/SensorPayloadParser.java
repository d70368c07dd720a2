/*
 * Decodes a sensor-slot payload from the hub into a SensorSlotResponse. parse takes the slot index
 * from byte 0 and branches on byte 1. A known error code yields an Unknown slot carrying a
 * SensorException, and a known sensor kind passes the whole payload to the tyre, propane or
 * temperature decoder. Each decoder reads fixed byte offsets, passes the value from bytes 9 and 10
 * on to the sensor, and leaves voltage null when that value is 65535. A payload shorter than a
 * decoder's last offset throws ArrayIndexOutOfBoundsException.
 */
package au.com.valnetor.local.parsing;

import au.com.valnetor.local.domain.sensorerrors.SensorErrorReason;
import au.com.valnetor.local.domain.sensorerrors.SensorException;
import au.com.valnetor.local.domain.sensor.model.Sensor;
import au.com.valnetor.local.domain.sensor.model.SensorAssignment;
import au.com.valnetor.local.domain.sensor.model.SensorData;
import au.com.valnetor.local.domain.sensor.model.SensorKind;
import au.com.valnetor.local.domain.sensor.model.SensorSlot;
import au.com.valnetor.local.domain.sensor.model.Temperature;
import au.com.valnetor.local.domain.sensor.model.TemperatureSensorLocation;
import au.com.valnetor.local.domain.sensor.position.SensorStatus;
import au.com.valnetor.local.domain.sensor.position.TyreSensorLocation;
import au.com.valnetor.local.domain.sensor.propane.PropaneSensorLocation;
import au.com.valnetor.local.domain.sensor.response.SensorSlotResponse;
import au.com.valnetor.local.domain.text.TemperatureKt;
import au.com.valnetor.local.protocol.ByteConversionsKt;

import kotlin.jvm.internal.Intrinsics;
import e.t;

public final class SensorPayloadParser {
    public static final SensorSlotResponse parse(byte[] payload) {
        Intrinsics.checkNotNullParameter(payload, "payload");
        SensorSlotResponse response;
        // Byte 0 gives both the slot index and the SensorKind attached to error results; first
        // throws on an empty payload, and byte 1 is read next, so at least two bytes are needed.
        int sensorIndex = h.a_2.b(kotlin.collections.ArraysKt.first(payload)).g();
        SensorKind sensorKind = SensorKind.Companion.fromCode(sensorIndex);

        // Byte 1 holds either an error reason or the kind of the paired sensor
        if(h.a_2.b(payload[1]).g() == SensorErrorReason.TIME_OUT.getCode()) {
            // Error codes are tested before sensor-kind codes, so a value matching both takes the
            // error branch and the payload body is ignored.
            response = new SensorSlotResponse(new SensorSlot(sensorIndex, SensorAssignment.Unknown.INSTANCE), new SensorException(SensorErrorReason.TIME_OUT, null, sensorKind, null, null, 26, null));
        } else if(h.a_2.b(payload[1]).g() == SensorErrorReason.MULTIPLE_SENSORS_DETECTED.getCode()) {
            response = new SensorSlotResponse(new SensorSlot(sensorIndex, SensorAssignment.Unknown.INSTANCE), new SensorException(SensorErrorReason.MULTIPLE_SENSORS_DETECTED, null, sensorKind, null, null, 26, null));
        } else if (h.a_2.b(payload[1]).g() == SensorErrorReason.INVALID_PARAMETERS.getCode()) {
            response = new SensorSlotResponse(new SensorSlot(sensorIndex, SensorAssignment.Unknown.INSTANCE), new SensorException(SensorErrorReason.INVALID_PARAMETERS, null, sensorKind, null, null, 26, null));
        } else if (h.a_2.b(payload[1]).g() == SensorErrorReason.ALREADY_PAIRING.getCode()) {
            response = new SensorSlotResponse(new SensorSlot(sensorIndex, SensorAssignment.Unknown.INSTANCE), new SensorException(SensorErrorReason.ALREADY_PAIRING, null, sensorKind, null, null, 26, null));
        } else if (h.a_2.b(payload[1]).g() == SensorErrorReason.SLOT_IN_USE.getCode()) {
            response = new SensorSlotResponse(new SensorSlot(sensorIndex, SensorAssignment.Unknown.INSTANCE), new SensorException(SensorErrorReason.SLOT_IN_USE, null, sensorKind, null, null, 26, null));
        }
        else if (h.a_2.b(payload[1]).g() == SensorKind.TYRE.getCode()) {
            response = parseTyreSensor(sensorIndex, payload);
        } else if (h.a_2.b(payload[1]).g() == SensorKind.PROPANE.getCode()) {
            response = parsePropaneSensor(sensorIndex, payload);
        } else if (h.a_2.b(payload[1]).g() == SensorKind.TEMPERATURE.getCode()) {
            response = parseTemperatureSensor(sensorIndex, payload);
        }
        else {
            // An unrecognised byte 1 is not reported as an error: the slot comes back Unknown with
            // no SensorException.
            response = new SensorSlotResponse(new SensorSlot(sensorIndex, SensorAssignment.Unknown.INSTANCE), null, 2, null);
        }
        return response;
    }

    /**
     * Needs at least 17 bytes, since byte 16 is the last one read.
     */
    private static final SensorSlotResponse parseTyreSensor(int sensorIndex, byte[] bytes) {
        TyreSensorLocation location = TyreSensorLocation.Companion.fromByte(bytes[2]);
        boolean iDVoid = TemperatureKt.bytesToInt(new byte[]{bytes[9], bytes[10]}) == 65535;
        int rawVoltage = h.a_2.b(bytes[12]).g();
        int rawPressure = h.a_2.b(bytes[13]).g();
        int rawTemperature = h.a_2.b(bytes[14]).g();
        int statusCode = h.a_2.b(bytes[15]).g();
        int rawTenths = h.a_2.b(bytes[16]).g();
        Double voltage = null;
        if (!iDVoid) {
            // A raw byte of 150 gives 1.22 + 1.50 = 2.72.
            voltage = Double.valueOf(1.22d + (((double) rawVoltage) * 0.01d));
        }
        // Raw pressure 100 gives 2 × 100 × 1.572 = 314.4; raw temperature 80 gives 80 − 55 = 25;
        // raw tenths 57 gives 5.7, which the int cast truncates to 5.
        SensorData.TireSensorData tireSensorData = new SensorData.TireSensorData(voltage, 2.0d * (((double) rawPressure) * 1.572d), rawTemperature - 55, SensorStatus.Companion.fromCode(statusCode), (int) (((double) rawTenths) / 10.0d));

        return new SensorSlotResponse(new SensorSlot(sensorIndex, new SensorAssignment.Assigned(new Sensor.TyreSensor(location, tireSensorData, TemperatureKt.bytesToInt(new byte[]{bytes[9], bytes[10]})))), null, 2, null);
    }

    private static final SensorSlotResponse parsePropaneSensor(int sensorIndex, byte[] bytes) {
        PropaneSensorLocation location = PropaneSensorLocation.Companion.fromCode(bytes[2]);
        boolean iDVoid = TemperatureKt.bytesToInt(new byte[]{bytes[9], bytes[10]}) == 65535;

        // Bytes 12 onward must number exactly eight, so the payload must be 20 bytes long; any
        // other length throws IllegalStateException.
        byte[] sensorData = kotlin.collections.ArraysKt.sliceArray(bytes, kotlin.ranges.RangesKt.until(12, bytes.length));
        boolean hasExpectedSize = sensorData.length == 8;
        if (!hasExpectedSize) {
            throw new IllegalStateException("Sensor data not big enough!".toString());
        }

        Double voltage = null;
        if(!iDVoid) {
            // sensorData starts at payload byte 12, so index 2 is payload byte 14; it uses the
            // same voltage scale as the tyre decoder.
            voltage = Double.valueOf(1.22d + h.a_2.b(sensorData[2]).g() * 0.01d);
        }
        double decodeTemperature = decodeTemperature(sensorData[3]);
        byte rawLevel = sensorData[4];
        int reading = t.b(TemperatureKt.bytesToInt(new byte[]{sensorData[5], sensorData[6]}));
        // Passed on undecoded.
        byte lastByte = sensorData[7];

        int level = h.a_2.b(rawLevel).g();


        SensorData.PropaneSensorData propaneSensorData = new SensorData.PropaneSensorData(voltage, (float) decodeTemperature, level, reading, lastByte, null);

        // Logs every decoded propane reading at error level.
        timber.log.Timber.e(propaneSensorData.toString());

        return new SensorSlotResponse(new SensorSlot(sensorIndex, new SensorAssignment.Assigned(new Sensor.PropaneSensor(location, propaneSensorData, TemperatureKt.bytesToInt(new byte[]{bytes[9], bytes[10]})))), null, 2, null);
    }


    /**
     * Needs at least 19 bytes, since the maximum comes from bytes 17 and 18; byte 13 is passed on
     * raw as the state.
     */
    private static final SensorSlotResponse parseTemperatureSensor(int sensorIndex, byte[] bytes) {
        TemperatureSensorLocation location = TemperatureSensorLocation.Companion.fromCode(Byte.toUnsignedInt(bytes[2]));
        boolean iDVoid = TemperatureKt.bytesToInt(new byte[]{bytes[9], bytes[10]}) == 65535;
        // The end index is exclusive, so the hex string covers the five bytes 3 to 7.
        String bytesToHex = ByteConversionsKt.bytesToHex(kotlin.collections.ArraysKt.copyOfRange(bytes, 3, 8));
        int rawVoltage = h.a_2.b(bytes[12]).g();

        Double voltage = null;
        if(!iDVoid) {
            voltage = Double.valueOf(1.22d + (((double) rawVoltage) * 0.01d));
        }

        byte rawState = bytes[13];
        // Each reading divides the raw short by 256, so 6400 gives 25.0 and −1280 gives −5.0; only
        // the minimum is checked against Short.MIN_VALUE and only the maximum against
        // Short.MAX_VALUE.
        short min = ByteConversionsKt.toShortBuffer(kotlin.collections.ArraysKt.copyOfRange(bytes, 15, 17)).get(0);
        short max = ByteConversionsKt.toShortBuffer(kotlin.collections.ArraysKt.copyOfRange(bytes, 17, 19)).get(0);
        // The extreme short values mark a reading outside the measurable range
        Temperature boundTemperature = min == Short.MIN_VALUE ? new Temperature.BoundTemperature(Temperature.Bound.MIN) : Temperature.Companion.create$default(Temperature.Companion, ((double) min) / 256.0d, null, 2, null);
        SensorData.TemperatureSensorData temperatureSensorData = new SensorData.TemperatureSensorData(voltage, rawState, boundTemperature, max == Short.MAX_VALUE ? new Temperature.BoundTemperature(Temperature.Bound.MAX) : Temperature.Companion.create$default(Temperature.Companion, ((double) max) / 256.0d, null, 2, null));

        return new SensorSlotResponse(new SensorSlot(sensorIndex, new SensorAssignment.Assigned(new Sensor.TemperatureSensor(location, temperatureSensorData, TemperatureKt.bytesToInt(new byte[]{bytes[9], bytes[10]}), bytesToHex))), null, 2, null);
    }

    /**
     * XOR with 0 leaves the signed byte unchanged; a raw 35 gives (35 − 25) × 1.776964 = 17.76964,
     * and a raw −5 gives −30 × 1.776964 ≈ −53.31.
     */
    private static final double decodeTemperature(byte raw) {
        return ((double) ((byte) (raw ^ 0) - 25)) * 1.776964d;
    }
}
