package au.com.valnetor.battery.device;

import au.com.valnetor.BasicDevice;
import au.com.valnetor.DeviceMarker;
import au.com.valnetor.ValueDevice;
import au.com.valnetor.protocol.Message2;
import au.com.valnetor.protocol.MessageFilter;
import au.com.valnetor.protocol.MessageType;
import au.com.valnetor.message.ConsoleDataResponse;
import au.com.valnetor.message.ConsoleRouteResponse;
import au.com.valnetor.message.ResponseMessage;
import au.com.valnetor.b.a.upload.DataResponse;
import au.com.valnetor.b.a.upload.UploadActionMessage;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Implementation of requests and responses of the RvView family
 */
class RvViewDevice extends CanDeviceQuery implements DeviceMarker, BasicDevice, ValueDevice {

    /** Logging output */
    public static final String         simpleName = RvViewDevice.class.getSimpleName();
    public static final String         className  = RvViewDevice.class.getName();
    private static      Logger         log        = Logger.getLogger(className);
    /** Query/response handler for logical registers */
    private             XregHandler    replyHandler    = new XregHandler(this);
    /** Query/response handler for board metadata */
    private             XregMemory     metadataHandler = new XregMemory(this);
    /** Query/response handler for the firmware upload function */
    private             UploadHandler  uploadHandler   = new UploadHandler(this);
    /** Query/response handler for bridged console device */
    private             ConsoleTunnel  dataHandler     = new ConsoleTunnel(this);

    /**
     * The device ID is passed through unchanged; the message filter and ID are kept by the
     * superclass.
     */
    public RvViewDevice(MessageFilter mf, int deviceId) {
        super(mf, deviceId);
    }

    /**
     * Process and respond to passively receive messages
     * @param m message to process
     * @return does this device care about this message
     */
    @Override
    protected boolean processAnouncementResp(final Message2 m) {
        log.entering(className + "(" + toString() + ")", "processAnouncementResp", m);
        // Only query responses, announcements and command responses are dispatched by data ID; any
        // other message type goes straight to the superclass.
        if (MessageType.MSG_QUERY_RESP == m.getType() || MessageType.MSG_ANNOUNCE == m.getType()
                || MessageType.MSG_CMD_RESP == m.getType()) {
            // cases are ordinals of the message's data ID
            switch (m.getDataId().ordinal()) {
                // Ordinals 10 and 14 both go to the logical register handler.
                case 10:
                case 14:
                    //handle logical register query/response
                    if (replyHandler == null) {
                        // The number after "false" tells which branch found its handler null.
                        log.exiting(className + "(" + toString() + ")", "processAnouncementResp", "false " + 6);
                        return false;
                    }
                    log.exiting(className + "(" + toString() + ")", "processAnouncementResp", "xd.processResponse");
                    return replyHandler.processResponse(m);
                case 11:
                    //handle memory query/response
                    if (metadataHandler == null) {
                        log.exiting(className + "(" + toString() + ")", "processAnouncementResp", "false " + 7);
                        return false;
                    }
                    log.exiting(className + "(" + toString() + ")", "processAnouncementResp", "md.processResponse");
                    // Each cast assumes a message with this data ID is of that class; any other
                    // class throws ClassCastException.
                    return metadataHandler.updateMemory((ResponseMessage) m);
                case 5:
                    //handle upload action messages
                    if (uploadHandler == null) {
                        log.exiting(className + "(" + toString() + ")", "processAnouncementResp", "false " + 8);
                        return false;
                    }
                    log.exiting(className + "(" + toString() + ")", "processAnouncementResp", "ud.processUploadActionMessages");
                    return uploadHandler.processUploadActionMessages((UploadActionMessage) m);
                case 6:
                    //handle upload data messages
                    if (uploadHandler == null) {
                        log.exiting(className + "(" + toString() + ")", "processAnouncementResp", "false " + 9);
                        return false;
                    }
                    log.exiting(className + "(" + toString() + ")", "processAnouncementResp", "ud.processUploadDataMessages");
                    return uploadHandler.processUploadDataMessages((DataResponse) m);
                case 3:
                    //handle bridged console command requests
                    if (dataHandler == null) {
                        log.exiting(className + "(" + toString() + ")", "processAnouncementResp", "false " + 10);
                        return false;
                    }
                    return dataHandler.processConsoleRoute((ConsoleRouteResponse) m);
                case 4:
                    //handle bridged console command data
                    if (dataHandler == null) {
                        log.exiting(className + "(" + toString() + ")", "processAnouncementResp", "false " + 11);
                        return false;
                    }
                    return dataHandler.processConsoleData((ConsoleDataResponse) m);
            }
        }
        // Data IDs not matched above, and other message types, are left to the superclass to
        // accept or ignore.
        log.exiting(className, "processAnouncementResp", 2);
        return super.processAnouncementResp(m);
    }

    /**
     * Look up a value for a specific register in the index
     * @param reg register number
     * @return the register's value from the last made query
     */
    @Override
    public int getValue(int reg) {
        // Returns whatever the register handler holds for this register number.
        return replyHandler.getXreg(reg);
    }

    /**
     * Get this device's type and revision.
     * @return type and version
     */
    @Override
    public String getDeviceTypeName() {
        try {
            int base = readBaseNumber();
            // Base 1 and 2 have names; any other base keeps its number, e.g. 3 gives "RvView<r3>".
            switch (base) {
                case   1: return "RvView";
                case   2: return "JDisplay";
                default: return "RvView<r" + base + ">";
            }
        }
        catch(Exception ex) {
            log.logp(Level.WARNING, className, "getDeviceTypeName", "THROW", ex);
            return "RvView<u>";
        }
    }
}
