/*
 * Command that sets a device clock from a Calendar, which AbstractTimeMessage encodes.
 */
package au.com.valnetor.message;

import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.MessageType;
import java.util.Calendar;

public class TimeSetCommand extends AbstractTimeMessage {

	public TimeSetCommand(DeviceId deviceId, Calendar calendar) {
		super(MessageType.MSG_CMD, deviceId, calendar);
	}	
}
