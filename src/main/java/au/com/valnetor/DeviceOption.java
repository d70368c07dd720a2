package au.com.valnetor;

/**
 * Device Option
 * The device option allows for any device to be issued an option requesting the the device set the respective option.
 */
public enum DeviceOption {
	/**
	 * Options reach a device through handleOption, which returns false for any option the device
	 * does not handle.
	 */
	BATTERY_PROFILE_SELECTION,					/* The device battery profile type selection change (e.g. Fast/AGM/GEL) */
	EXTERNAL_SHUNT								/* External shunt option state change */
}
