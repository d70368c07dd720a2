/*
 * Tracks the bootloader software version of a device and whether the device supports being asked
 * for it. The query is sent from the constructor. A query response for the bootloader version id
 * stores the four version parts and marks support, while a query nack for that id marks it
 * unsupported only if nothing was known yet. getBootloaderVersion reads this state and re-sends
 * the query while support is still unknown; all other ids pass to the superclass.
 */
package au.com.valnetor.battery.device;

import au.com.valnetor.BootloaderDevice;
import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.Message2;
import au.com.valnetor.protocol.MessageFilter;
import au.com.valnetor.protocol.MessageType;
import au.com.valnetor.message.NackMessage;
import au.com.valnetor.message.SwVersionBlQuery;
import au.com.valnetor.message.SwVersionBlResponse;

import java.util.Calendar;
import java.util.logging.Logger;

/**
 * Device that queries its bootloader software version.
 */
abstract class BootloaderVersionDevice extends CanDeviceQuery implements BootloaderDevice {


  /**
   * Simple class name
   */
  public static final String SIMPLE_NAME = BootloaderVersionDevice.class
      .getSimpleName();

  /**
   * Fully qualified class name
   */
  public static final String CLASS_NAME3 = BootloaderVersionDevice.class
      .getName();

  private static Logger LOGGER = Logger.getLogger(CLASS_NAME3);
  /**
   * Inner query item that sends the bootloader version query and counts as satisfied only once all
   * four parts differ from -1.
   */
  protected TimedQueryItem versionQuery = new BlVersionQuery();
  /**
   * Starts unknown. A response sets it to supported, and a nack sets it to unsupported only while
   * it is still unknown, so a nack after a response does not undo support.
   */
  private FeatureSupport blFeatureSupport = FeatureSupport.FEAT_SUP_UNKNOWN;
  /**
   * -1 marks a version part not yet received.
   */
  protected int blVersionMajor = -1;
  protected int blVersionMinor = -1;
  protected int blVersionBuild = -1;
  protected int blVersionRevision = -1;

  /**
   * MessageFilter
   * 
   * @param messageFilter MessageFilter
   * @param deviceId Device Id
   */
  public BootloaderVersionDevice(MessageFilter messageFilter,
                                 int deviceId) {
    super(messageFilter, deviceId);
    Calendar.getInstance().set(2000, 1, 1, 1, 1);
    blVersionMajor = -1;
    blVersionMinor = -1;
    blVersionBuild = -1;
    blVersionRevision = -1;
    // Sends straight away; if the send fails, sendSwVersionRequest throws and construction of the
    // device fails.
    versionQuery.trySend();
  }

  /**
   * Send software version query
   */
  protected void sendSwVersionRequest() {
    if (!sendMessage(new SwVersionBlQuery(getDeviceId()))) {
      throw new IllegalStateException("Error sending sw version message");
    }
  }

  @Override
  protected boolean processQNack(NackMessage message) {
    LOGGER.entering(CLASS_NAME3 + "(" + toString() + ")", "processQNack",
                    message);
    // A nack for this id is always consumed here, but the warning and the change to unsupported
    // happen only on the first nack while support is unknown.
    if (message.getDataId() == DataId.DATA_ID_SW_VERSION_BL) {
      if (blFeatureSupport == FeatureSupport.FEAT_SUP_UNKNOWN) {
        LOGGER.warning("Device " + toString()
                           + " does not support BL SW version querry");
        blFeatureSupport = FeatureSupport.FEAT_SUP_UNSUPPORTED;
      }
      LOGGER.exiting(CLASS_NAME3 + "(" + toString() + ")", "processQNack",
                     Boolean.valueOf(true));
      return true;
    }
    LOGGER.exiting(CLASS_NAME3 + "(" + toString() + ")", "processQNack",
                   "super");
    return super.processQNack(message);
  }
  
  /**
   * Process message containing BL sw version 
   * 
   * @param versionMessage SwVersionBlResponse message
   * 
   * @return True if success, false otherwise
   */
  protected boolean handleBlSwVersion(SwVersionBlResponse versionMessage) {
    LOGGER
        .entering(CLASS_NAME3 + "(" + toString() + ")", "handleBlSwVersion",
                  versionMessage);
    blFeatureSupport = FeatureSupport.FEAT_SUP_SUPPORTED;
    blVersionMajor = versionMessage.getMajor();
    blVersionMinor = versionMessage.getMinor();
    blVersionBuild = versionMessage.getBuild();
    blVersionRevision = versionMessage.getRevision();
    versionQuery.resetTimestamp();
    LOGGER.exiting(CLASS_NAME3 + "(" + toString() + ")", "handleBlSwVersion",
                   Boolean.valueOf(true));
    return true;
  }

  @Override
  protected boolean processAnouncementResp(Message2 message2) {
    LOGGER.entering(CLASS_NAME3 + "(" + toString() + ")",
                    "processAnouncementResp",
                    message2);
    // Only a query response for this id is taken; other message types with the same id go to the
    // superclass.
    if (message2.getDataId() == DataId.DATA_ID_SW_VERSION_BL
        && message2.getType() == MessageType.MSG_QUERY_RESP) {
      LOGGER.exiting(CLASS_NAME3 + "(" + toString() + ")",
                     "processAnouncementResp",
                     "handleBlSwVersion");
      return handleBlSwVersion((SwVersionBlResponse) message2);
    }
    LOGGER.exiting(CLASS_NAME3 + "(" + toString() + ")",
                   "processAnouncementResp",
                   "super");
    return super.processAnouncementResp(message2);
  }

  @Override
  public String getBootloaderVersion() {
    // While support is unknown or unsupported, this returns "N/A"; while unknown it also queues
    // a query. The version is shown only after a first reply.
    if (blFeatureSupport != FeatureSupport.FEAT_SUP_SUPPORTED) {
      if (blFeatureSupport == FeatureSupport.FEAT_SUP_UNKNOWN) {
        versionQuery.trySend();
      }
      return "N/A";
    }
    queryItemDefault(versionQuery);
    return String.format("%d.%d.%d.%d", blVersionMajor, blVersionMinor,
                         blVersionRevision, blVersionBuild);
  }

  /**
   * Query BL software version
   *
  */
  protected class BlVersionQuery extends TimedQueryItem {

    protected BlVersionQuery() {
      super();
    }

    @Override
    public boolean isSatisfied() {
      // Reads the outer device's fields, so satisfaction changes as soon as handleBlSwVersion
      // stores a reply.
      return super.isSatisfied() && -1 != blVersionMajor &&
          -1 != blVersionMinor &&
          -1 != blVersionBuild && -1 != blVersionRevision;
    }

    @Override
    public boolean trySend() {
      // Always returns true, because a failed send throws instead.
      sendSwVersionRequest();
      return true;
    }
  }
}
