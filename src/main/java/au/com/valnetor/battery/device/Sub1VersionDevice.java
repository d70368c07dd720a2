/*
 * Adds three more version values to the bootloader device: the SUB1 software version, the identify
 * string at index 2 and the hardware version at index 2. All three queries are sent from the
 * constructor, after the bootloader query the superclass constructor already sent. Replies arrive
 * through processAnouncementResp, handleIdentify1 and handleHwVersion, which keep only the SUB1
 * version id or index 2 and pass the rest up. Each stored reply resets its query item's timestamp.
 * The getters return "N/A" when the matching support flag says unsupported, and otherwise the last
 * stored values.
 */
package au.com.valnetor.battery.device;

import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.Message2;
import au.com.valnetor.protocol.MessageFilter;
import au.com.valnetor.protocol.MessageType;
import au.com.valnetor.message.HwVersionResponse2;
import au.com.valnetor.message.IdentifyIndexResponse;
import au.com.valnetor.message.NackMessage;
import au.com.valnetor.message.SwVersionSub1Query;
import au.com.valnetor.message.SwVersionSub1Response;

import java.util.logging.Logger;

/**
 * Device that queries the SUB1 software version, the identify string and the
 * sub hardware version at index 2.
 */
abstract class Sub1VersionDevice extends BootloaderVersionDevice {

	/**
	 * Simple class name
	 */
	public static final String SIMPLE_NAME2 = Sub1VersionDevice.class.getSimpleName();

	/**
	 * Fully qualified class name
	 */
	public static final String CLASS_NAME4 = Sub1VersionDevice.class.getName();

	private static Logger LOGGER = Logger.getLogger(CLASS_NAME4);
	/**
	 * Built with index 2, the same index handleIdentify1 stores; its reply fills swVersion.
	 */
	protected TimedQueryItem swVersionQuery = new SerialNumberItem(2);
	protected TimedQueryItem sub1VersionQuery = new Sub1VersionQuery();
	/**
	 * Built with index 2, the index whose reply handleHwVersion stores into hwMajor, hwMinor and
	 * hwRevision.
	 */
	protected TimedQueryItem hwVersionQuery = new HwVersionItem(2);
	protected FeatureSupport sub1FeatureSupport = FeatureSupport.FEAT_SUP_UNKNOWN;
	/**
	 * Stays null until an identify reply for index 2 arrives.
	 */
	private String swVersion = null;
	protected int sub1VersionMajor = -1;
	protected int sub1VersionMinor = -1;
	protected int sub1VersionBuild = -1;
	protected int sub1VersionRevision = -1;
	private int hwMajor = -1;
	private int hwMinor = -1;
	/**
	 * These initial values are printed by getSubHardwareVersion until a reply at index 2 replaces
	 * them.
	 */
	private char hwRevision = (char) 0xFFFF;

	/**
	 * MessageFilter
	 * 
	 * @param messageFilter MessageFilter
	 * @param deviceId Device Id
	 */
	public Sub1VersionDevice(MessageFilter messageFilter, int deviceId) {
		super(messageFilter, deviceId);
		// These sends run after the superclass constructor has sent its bootloader query.
		swVersionQuery.trySend();
		sub1VersionQuery.trySend();
		hwVersionQuery.trySend();
	}

	/**
	 * Send Sub 1 software version query
	 */
	protected void sendSub1SwVersionRequest() {
		if (!sendMessage(new SwVersionSub1Query(getDeviceId()))) {
			throw new IllegalStateException("Error sending sw version message");
		}
	}

	protected String getSwVersion() {
		// Support is read from the inherited identifySupport flag. When that flag is not
		// unsupported and no reply has come yet, this returns null.
		if (FeatureSupport.FEAT_SUP_UNSUPPORTED == identifySupport) {
			return "N/A";
		}
		queryItemDefault(swVersionQuery);
		return swVersion;

	}

	/**
	 * Get SUB1 software version number
	 * 
	 * @return SUB1 software version
	 */
	protected String getHwVersion() {
		// Returns the SUB1 software version in the same major.minor.revision.build order as the
		// bootloader version. While support is still unknown, the unset parts print as
		// "-1.-1.-1.-1".
		if (FeatureSupport.FEAT_SUP_UNSUPPORTED == sub1FeatureSupport) {
			return "N/A";
		}
		queryItemDefault(sub1VersionQuery);
		return String.format("%d.%d.%d.%d", sub1VersionMajor, sub1VersionMinor, sub1VersionRevision, sub1VersionBuild);
	}

	/**
	 * Get sub hardware version number
	 * 
	 * @return sub hardware version
	 */
	protected String getSubHardwareVersion() {
		LOGGER.entering(CLASS_NAME4 + "(" + toString() + ")", "getSubHardwareVersion");
		String result;
		if (FeatureSupport.FEAT_SUP_UNSUPPORTED == hwVersionSupport) {
			result = "N/A";
		} else {
			queryItemDefault(hwVersionQuery);
			// The parts run together with no separators, so major 1, minor 2 and letter 'B' give
			// "12B".
			result = String.format("%d%d%c", hwMajor, hwMinor, hwRevision);
		}
		LOGGER.exiting(CLASS_NAME4 + "(" + toString() + ")", "getSubHardwareVersion", result);
		return result;
	}

	@Override
	protected boolean processQNack(NackMessage message) {
		LOGGER.entering(CLASS_NAME4 + "(" + toString() + ")", "processQNack", message);
		if (message.getDataId() == DataId.DATA_ID_SW_VERSION_SUB1) {
			// As with the bootloader version, a nack is always consumed, but only the first one
			// while support is unknown marks SUB1 as unsupported.
			if (sub1FeatureSupport == FeatureSupport.FEAT_SUP_UNKNOWN) {
				LOGGER.warning("Device " + toString() + " does not support SUB1 SW version query");
				sub1FeatureSupport = FeatureSupport.FEAT_SUP_UNSUPPORTED;
			}
			LOGGER.exiting(CLASS_NAME4 + "(" + toString() + ")", "processQNack", Boolean.valueOf(true));
			return true;
		}
		LOGGER.exiting(CLASS_NAME4 + "(" + toString() + ")", "processQNack", "super");
		return super.processQNack(message);
	}

	/**
	 * Handle SW Version of SUB1
	 * 
	 * @param versionMessage version response
	 * @return status of operation
	 */
	protected boolean handleSub1SwVersion(SwVersionSub1Response versionMessage) {
		LOGGER.entering(CLASS_NAME4 + "(" + toString() + ")", "handleSub1SwVersion", versionMessage);
		// A reply marks support even if an earlier nack had marked it unsupported.
		sub1FeatureSupport = FeatureSupport.FEAT_SUP_SUPPORTED;
		sub1VersionMajor = versionMessage.getMajor();
		sub1VersionMinor = versionMessage.getMinor();
		sub1VersionBuild = versionMessage.getBuild();
		sub1VersionRevision = versionMessage.getRevision();
		sub1VersionQuery.resetTimestamp();
		LOGGER.exiting(CLASS_NAME4 + "(" + toString() + ")", "handleSub1SwVersion", Boolean.valueOf(true));
		return true;
	}

	@Override
	protected boolean handleHwVersion(HwVersionResponse2 hwVersion) {
		LOGGER.entering(CLASS_NAME4 + "(" + toString() + ")", "handleHwVersion", hwVersion);
		boolean result;
		// Only index 2 is kept here; other indices go to the superclass handler.
		if (hwVersion.getIndex() == 2) {
			hwMajor = hwVersion.getMajor();
			hwMinor = hwVersion.getMinor();
			hwRevision = hwVersion.getLetter();
			hwVersionQuery.resetTimestamp();
			LOGGER.exiting(CLASS_NAME4 + "(" + toString() + ")", "handleHwVersion", Boolean.valueOf(true));
			result = true;
		} else {
			LOGGER.exiting(CLASS_NAME4 + "(" + toString() + ")", "handleHwVersion", "super");
			result = super.handleHwVersion(hwVersion);
		}
		return result;
	}

	@Override
	protected boolean handleIdentify1(IdentifyIndexResponse indexResponse) {
		LOGGER.entering(CLASS_NAME4 + "(" + toString() + ")", "handleIdentify", indexResponse);
		boolean result;
		// Only index 2 fills swVersion, from the response dump; other indices go to the
		// superclass.
		if (indexResponse.getIndexByte() == 2) {
			swVersion = indexResponse.getDump();
			swVersionQuery.resetTimestamp();
			LOGGER.exiting(CLASS_NAME4 + "(" + toString() + ")", "handleIdentify", Boolean.valueOf(true));
			result = true;
		} else {
			LOGGER.exiting(CLASS_NAME4 + "(" + toString() + ")", "handleIdentify", "super");
			result = super.handleIdentify1(indexResponse);
		}
		return result;
	}

	@Override
	protected boolean processAnouncementResp(Message2 message2) {
		LOGGER.entering(CLASS_NAME4 + "(" + toString() + ")", "processAnouncementResp", message2);
		// Requires both the SUB1 version id and the query response type; anything else continues
		// to BootloaderVersionDevice.
		if (message2.getDataId() == DataId.DATA_ID_SW_VERSION_SUB1
				&& message2.getType() == MessageType.MSG_QUERY_RESP) {
			LOGGER.exiting(CLASS_NAME4 + "(" + toString() + ")", "processAnouncementResp", "handleSub1SwVersion");
			return handleSub1SwVersion((SwVersionSub1Response) message2);
		}
		LOGGER.exiting(CLASS_NAME4 + "(" + toString() + ")", "processAnouncementResp", "super");
		return super.processAnouncementResp(message2);
	}

	/**
	 * Query SUB1 software version
	 *
	 */
	protected class Sub1VersionQuery extends TimedQueryItem {

		protected Sub1VersionQuery() {
			super();
		}

		@Override
		public boolean isSatisfied() {
			// Satisfied only when the superclass check passes and all four SUB1 parts have been
			// received.
			return super.isSatisfied() && -1 != sub1VersionMajor && -1 != sub1VersionMinor && -1 != sub1VersionBuild && -1 != sub1VersionRevision;
		}

		@Override
		public boolean trySend() {
			// Always returns true, because a failed send throws IllegalStateException instead.
			sendSub1SwVersionRequest();
			return true;
		}
	}

}
