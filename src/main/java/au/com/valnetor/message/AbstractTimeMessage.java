/*
 * Encodes and decodes a seven-byte time payload. The bytes hold the year counted from 2012, the
 * zero-based month, the day, hour, minute and second, and then a last byte. In that last byte the
 * low seven bits hold the UTC offset in quarter hours plus 63, and the top bit holds a daylight
 * flag. The getters read the bytes back and return the month one-based. getCalendar rebuilds a
 * Calendar in a time zone picked by matching the stored offset.
 */
package au.com.valnetor.message;

import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.Message2;
import au.com.valnetor.protocol.MessageType;
import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.logging.Logger;

public abstract class AbstractTimeMessage extends Message2 {
	private static Logger logger = Logger.getLogger(AbstractTimeMessage.class.getName());

	public AbstractTimeMessage(MessageType type, DeviceId id, Calendar time) {
		this(type, id, encodeTime(time));
	}

	public AbstractTimeMessage(MessageType type, DeviceId id, byte[] data) {
		super(type, id, DataId.DATA_ID_TIME, data);
	}

	/**
	 * @param time
	 *            The time to encode.
	 * @return The encoded time.
	 */
	public static byte[] encodeTime(Calendar time) {
		byte[] data = new byte[7];
		data[0] = (byte) (time.get(Calendar.YEAR) - 2012);
		data[1] = (byte) (time.get(Calendar.MONTH));
		data[2] = (byte) time.get(Calendar.DAY_OF_MONTH);
		data[3] = (byte) time.get(Calendar.HOUR_OF_DAY);
		data[4] = (byte) time.get(Calendar.MINUTE);
		data[5] = (byte) time.get(Calendar.SECOND);
		// The final byte, the fuzzy one
		double offsetFloat = time.getTimeZone().getRawOffset() / 1000.0 / 3600.0;
		offsetFloat *= 4; // Four 15-min chunks per hour
		// Example: a raw offset of +10 hours is 40 quarter hours and is stored as 103; -5 hours is
		// -20 and is stored as 43.
		data[6] = (byte) (+63 + offsetFloat);
		// Bit 7 marks daylight time; only the raw offset goes into the low bits, so daylight
		// shifts are never added to them.
		data[6] |= time.getTimeZone().inDaylightTime(time.getTime()) ? (1 << 7) : 0;
		return data;
	}

	@Override
	protected boolean validate(byte[] data) {
		return checkExactLength(data, 7);
	}

	public int getYear() {
		// The byte is signed, so this decodes years 1884 to 2139.
		return getData()[0] + 2012;
	}

	public int getMonth() {
		return getData()[1] + 1;
	}

	public int getDay() {
		return getData()[2];
	}

	public int getHour() {
		return getData()[3];
	}

	public int getMinute() {
		return getData()[4];
	}

	public int getSecond() {
		return getData()[5];
	}

	public double getUtcOffsetHours() {
		// Masking drops the daylight bit. For example, 103 gives (103 - 63) / 4 = 10.0 hours.
		double offset = getData()[6] & 0x7F;
		offset -= 63;
		offset /= 4.0;
		return offset;
	}

	/**
	 * So...TimeZones...we don't "get" one, so search by Offset?
	 * 
	 * @return
	 */
	public TimeZone getTimeZone() {
		// The offset is converted to milliseconds and every zone with that raw offset is listed.
		// The first zone in the list is used, so the daylight bit plays no part in the choice.
		String[] ids = TimeZone.getAvailableIDs((int) (getUtcOffsetHours() * 60 * 60 * 1000));
		if (ids == null) {
			logger.warning("No time zones found for offset " + getUtcOffsetHours());
			return null;
		} else if (ids.length == 0) {
			logger.warning("No time zones found for offset " + getUtcOffsetHours());
			return null;
		} else {
			if (1 < ids.length) {
				logger.warning("More then one TZ for offset " + getUtcOffsetHours() + ": " + Arrays.toString(ids));
			}
		}
		return TimeZone.getTimeZone(ids[0]);
	}

	public Calendar getCalendar() {
		Calendar cal = Calendar.getInstance(getTimeZone());
		// The month goes back to Calendar's zero-based form.
		cal.set(getYear(), getMonth() - 1, getDay(), getHour(), getMinute(), getSecond());
		return cal;
	}

	@Override
	public String toString() {
		return "Time<" + getCalendar() + "," + getDataHex() + ">";
	}
}
