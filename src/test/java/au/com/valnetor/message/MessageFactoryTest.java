/*
 * Round-trip tests for CAN frames: each test builds a header from a message type, device id and
 * data id, gives it with payload bytes to MessageFactory.parse, and checks the value the typed
 * message reads out. frame() is the shared path: it requires the exact expected class, requires
 * getHeader and getData to give back the same header and bytes, and hands the cast message to the
 * test.
 */
package au.com.valnetor.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import au.com.valnetor.b.a.b.control.ControlOnCmd;
import au.com.valnetor.b.a.b.output.OutputResponse;
import au.com.valnetor.b.a.b.sensor.AuxCurrentResponse;
import au.com.valnetor.battery.message.StateOfChargeResponse;
import au.com.valnetor.can.protocol.message.tank.TankResponse;
import au.com.valnetor.can.protocol.message.temperature.TempQuery;
import au.com.valnetor.can.protocol.message.temperature.TempResponse;
import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.Message2;
import au.com.valnetor.protocol.MessageCodec;
import au.com.valnetor.protocol.MessageType;
import org.junit.Test;

/** CAN frames decoded by MessageFactory.parse and encoded back through Message2.getHeader/getData. */
public class MessageFactoryTest {

    /** Parses a frame, checks its class, and checks it encodes back to the same frame. */
    private static <T extends Message2> T frame(MessageType type, int device, DataId dataId, Class<T> cls, int... bytes) {
        // Bytes are given as ints so values such as 0xFF can be written unsigned; the cast keeps
        // the low eight bits.
        byte[] data = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            data[i] = (byte) bytes[i];
        }
        int header = MessageCodec.encodeHeader(type.getCode(), device, dataId.getCode());
        Message2 m = MessageFactory.parse(header, data);
        // Compares classes exactly, so a parse into a subclass or a parent class fails.
        assertEquals(cls, m.getClass());
        assertEquals(header, m.getHeader());
        // The message must encode back to the very bytes it was parsed from.
        assertArrayEquals(data, m.getData());
        return cls.cast(m);
    }

    @Test
    public void headerCodecSplitsTypeDeviceAndDataId() {
        // The header splits back into the same type, device 36 and data id; the last assert is a
        // four-byte int round trip through encodeInt and readInt.
        int header = MessageCodec.encodeHeader(MessageType.MSG_ANNOUNCE.getCode(), 36, DataId.DATA_ID_TANK_LEVEL_PCNT.getCode());
        assertEquals(MessageType.MSG_ANNOUNCE, MessageCodec.decodeMessageType(header));
        assertEquals(36, MessageCodec.decodeDeviceId(header).getId());
        assertEquals(DataId.DATA_ID_TANK_LEVEL_PCNT, MessageCodec.decodeDataId(header));
        assertEquals(0x01020304, MessageCodec.readInt(MessageCodec.encodeInt(0x01020304)));
    }

    @Test
    public void identifyResponseCarriesSerial() {
        // The serial keeps the ASCII characters and prints each other byte low nibble first: 0x21
        // and 0x43 give "1234", and 0x65 and 0x87 give "5678".
        IdentifyResponse r = frame(MessageType.MSG_QUERY_RESP, 16, DataId.DATA_ID_IDENTIFY, IdentifyResponse.class,
                'S', 0x21, 0x43, 'A', 'B', 0x65, 0x87);
        assertEquals("S1234AB5678", r.getDump());
    }

    @Test
    public void batteryStateOfCharge() {
        assertEquals(87, frame(MessageType.MSG_ANNOUNCE, 16, DataId.DATA_ID_STATE_OF_CHARGE, StateOfChargeResponse.class,
                0, 0, 0, 87).getValue());
    }

    @Test
    public void sourceAuxCurrent() {
        // 0xFFFFFB50 read as a signed 32-bit value is -1200, because 0x10000 - 0xFB50 = 1200.
        assertEquals(-1200, frame(MessageType.MSG_QUERY_RESP, 16, DataId.DATA_ID_AUX_CURRENT, AuxCurrentResponse.class,
                0xFF, 0xFF, 0xFB, 0x50).getValue());
    }

    @Test
    public void outputCurrent() {
        // The last two bytes 1 and 44 give 256 + 44 = 300.
        assertEquals(300, frame(MessageType.MSG_ANNOUNCE, 20, DataId.DATA_ID_OUTPUT2, OutputResponse.class,
                1, 0, 0, 1, 44).getValue());
    }

    @Test
    public void controlOnCommand() {
        ControlOnCmd c = frame(MessageType.MSG_CMD, 36, DataId.DATA_ID_CONTROL_ON, ControlOnCmd.class, 2, 0, 0, 0, 90);
        assertEquals(90, c.getArg());
    }

    @Test
    public void tankLevels() {
        TankResponse t = frame(MessageType.MSG_ANNOUNCE, 36, DataId.DATA_ID_TANK_LEVEL_PCNT, TankResponse.class, 40, 75);
        // Tanks count from 1, so tank 2 reads the second byte, 75.
        assertEquals(75, t.getTank(2));
    }

    @Test
    public void temperatureResponseAndQuery() {
        TempResponse r = frame(MessageType.MSG_ANNOUNCE, 36, DataId.DATA_ID_TEMPERATURE_CEL, TempResponse.class, 1, 0, 0, 0, 23);
        assertEquals(1, r.getSensorNumber());
        assertEquals(23, r.getTemperature());
        // A query frame with one byte, the sensor number; frame() still checks that it parses and
        // round-trips.
        frame(MessageType.MSG_QUERY, 36, DataId.DATA_ID_TEMPERATURE_CEL, TempQuery.class, 2);
    }

    @Test
    public void consoleRouteCommand() {
        ConsoleRouteCommand c = frame(MessageType.MSG_CMD, 36, DataId.DATA_ID_CONSOLE_ROUTE, ConsoleRouteCommand.class, 0, 40, 1);
        assertTrue(c.isOpen());
        // The route device id, 40, comes from the second byte; isOpen is true for this frame.
        assertEquals(40, c.getRouteDevice().getId());
    }
}
