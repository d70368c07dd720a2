/*
 * Builds the command that resets the detection state.
 */
package au.com.valnetor.battery.message;

import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.MessageType;

public class StatusFlagsReset extends StatusFlagsBase {

    public StatusFlagsReset(DeviceId deviceId) {
        // RESET's code -1 masked with 0x03 gives 3, and shifted left one bit gives 0x06, which
        // decodeState reads back as RESET.
        super(MessageType.MSG_CMD, deviceId, new byte[] {
            (byte) ((DetectionState.RESET.getCode() & 0x03) << 1)
        });
    }

}
