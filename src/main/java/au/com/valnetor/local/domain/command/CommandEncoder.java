/*
 * Turns a sensor command into the raw parameter bytes it is sent with, choosing a byte layout from
 * the command's runtime class. Pairing also logs its bytes as hex and may append extra settings
 * bytes. Threshold commands append byte-reversed shorts. A command that matches no branch yields
 * an empty array.
 */
package au.com.valnetor.local.domain.command;

import au.com.valnetor.local.domain.sensor.command.PairSensorCommand;
import au.com.valnetor.local.domain.sensor.command.SensorIndexCommand;
import au.com.valnetor.local.domain.sensor.command.SetTemperatureSensorThresholdCommand;
import au.com.valnetor.local.domain.sensor.command.SetThresholdsAction;
import au.com.valnetor.local.domain.sensor.command.UnpairSensorCommand;
import au.com.valnetor.local.domain.sensor.model.SensorKind;
import au.com.valnetor.local.domain.sensor.model.SensorSetting;
import au.com.valnetor.local.protocol.ByteConversionsKt;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class CommandEncoder {
    /**
     * Encode a the parameters of a sensor specific command
     */
    public static final byte[] encode(Command command) {
        // Stays empty when the command matches no branch, so callers get zero bytes rather than an
        // exception.
        byte[] returnByteArray = {};

        // Branches are tested in order, so a command that is an instance of several listed types
        // is encoded by the first match.
        if (command instanceof PairSensorCommand) {
            // Each field is cast to byte, keeping only its low 8 bits; for example, slot index 258
            // becomes 2.
            List<Byte> byteList = CollectionsKt.mutableListOf(
                    (byte) ((PairSensorCommand) command).getSlotIndex(),
                    (byte) ((PairSensorCommand) command).getSensorType().getCode(),
                    (byte) ((PairSensorCommand) command).getLocationId()
            );

            // Optional settings bytes follow the three header bytes; without them the payload is
            // exactly three bytes.
            SensorSetting setting = ((PairSensorCommand) command).getAuxiliaryPairingData();
            if (setting != null) {
                CollectionsKt.addAll(byteList, kotlin.collections.ArraysKt.asList(setting.encode()));
            }

            Collection<String> hexList = new ArrayList<>(byteList.size());
            for (byte b : CollectionsKt.toByteArray((Collection<Byte>)byteList)) {
                StringBuilder sb = new StringBuilder();
                // Integer.toString on a signed byte gives negative hex for 0x80 and above; for
                // example, 0xFF prints as "-1".
                sb.append(Integer.toString(b, kotlin.text.CharsKt.checkRadix(kotlin.text.CharsKt.checkRadix(16))));  //This converts the number to hex.
                hexList.add(sb.toString());
            }
            // Logs the hex list through Timber at error level; the returned bytes are unaffected.
            timber.log.Timber.e( String.valueOf(CollectionsKt.toList(hexList)));

            returnByteArray = CollectionsKt.toByteArray(byteList);

        } else if (command instanceof SetTemperatureSensorThresholdCommand) {
            // Layout is slot, temperature kind code, sensor type id, then the min and max
            // thresholds with each short's bytes reversed; reversed returns a list, which plus
            // appends element by element.
            returnByteArray = kotlin.collections.ArraysKt.plus(kotlin.collections.ArraysKt.plus(
                    new byte[] {
                            (byte) ((SetTemperatureSensorThresholdCommand) command).getSensorSlotIndex(),
                            (byte) SensorKind.TEMPERATURE.getCode(),
                            (byte) ((SetTemperatureSensorThresholdCommand) command).getTempSensorTypeId()
                    },
                    kotlin.collections.ArraysKt.reversed(ByteConversionsKt.shortToBytes(((SetTemperatureSensorThresholdCommand) command).getMinThreshold()))
            ),
                    kotlin.collections.ArraysKt.reversed(ByteConversionsKt.shortToBytes(((SetTemperatureSensorThresholdCommand) command).getMaxThreshold())));
        } else if (command instanceof UnpairSensorCommand) {
            // Two bytes: the sensor index, then the sensor type code, each truncated to 8 bits.
            returnByteArray = new byte[] {
                    (byte) ((UnpairSensorCommand) command).getSensorIndex(),
                    (byte) ((UnpairSensorCommand) command).getSensorType().getCode()
            };
        } else if (command instanceof SensorIndexCommand) {
            // Masking keeps the low 8 bits, so index 200 is stored as byte -56 (0xC8) and is read
            // back as 200 when treated as unsigned.
            returnByteArray = new byte[] {
                    (byte) (((SensorIndexCommand) command).getIndex() & 0xFF)  // convert to unsigned byte
            };
        } else if (command instanceof SetThresholdsAction) {
            // both values are scaled, rounded and reversed, then padded with 12 zero bytes
            returnByteArray = kotlin.collections.ArraysKt.plus(kotlin.collections.ArraysKt.plus(
                    kotlin.collections.ArraysKt.reversedArray(
                            ByteConversionsKt.shortToBytes(
                                    h.b_2.b(kotlin.math.MathKt.roundToInt(((SetThresholdsAction) command).getFirstValue() * 2.0))
                            )
                    ),
                    kotlin.collections.ArraysKt.reversedArray(
                            ByteConversionsKt.shortToBytes(
                                    h.b_2.b(kotlin.math.MathKt.roundToInt(((SetThresholdsAction) command).getSecondValue() * 256.0))
                                ))
            ),
                    new byte[] { 0, 0,  0, 0,  0, 0, 0, 0, 0, 0, 0, 0 });
        }

        // In the threshold-action branch, scaling comes before rounding: a first value of 21.3 ×
        // 2.0 = 42.6 rounds to 43, and a second value of 1.5 × 256.0 gives 384.
        return returnByteArray;
    }
}
