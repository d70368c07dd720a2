package au.com.valnetor.battery.device;

import au.com.valnetor.AbstractDevice;
import au.com.valnetor.Device;
import au.com.valnetor.DeviceEvent;
import au.com.valnetor.device.DeviceRegistry;
import au.com.valnetor.message.CanDbVersionQuery;
import au.com.valnetor.message.CanDbVersionResponse;
import au.com.valnetor.message.HwVersionIndexQuery;
import au.com.valnetor.message.HwVersionQuery;
import au.com.valnetor.message.HwVersionResponse;
import au.com.valnetor.message.HwVersionResponse2;
import au.com.valnetor.message.IdentifyIndexQuery;
import au.com.valnetor.message.IdentifyIndexResponse;
import au.com.valnetor.message.IdentifyQuery;
import au.com.valnetor.message.IdentifyResponse;
import au.com.valnetor.message.NackMessage;
import au.com.valnetor.message.SwVersionQuery;
import au.com.valnetor.message.SwVersionResponse;
import au.com.valnetor.message.UptimeQuery;
import au.com.valnetor.message.UptimeResponse;
import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.Message2;
import au.com.valnetor.protocol.MessageFilter;
import au.com.valnetor.protocol.MessageHandler;
import au.com.valnetor.protocol.MessageType;
import au.com.valnetor.protocol.TimedDevice;

import java.io.IOException;
import java.util.Calendar;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Provides the common logic for devices that are attached to a CAN bus:
 * identification, version and uptime queries and message dispatching.
 *
 * @see DeviceRegistry
 */
abstract class CanDeviceQuery extends AbstractDevice implements TimedDevice, MessageHandler {

    /**
     * Simple classname for convenience.
     */
    public static final String CLASS_SIMPLE_NAME2 = CanDeviceQuery.class.getSimpleName();

    /**
     * Full classname for convenience.
     */
    public static final String CLASS_NAME2 = CanDeviceQuery.class.getName();

    /**
     * Logger for this class.
     */
    private static Logger LOG = Logger.getLogger(CLASS_NAME2);

    /**
     * These items are created during field initialisation, before the constructor body runs. Their
     * constructors only set a timestamp, so nothing is sent until trySend is called.
     */
    protected TimedQueryItem serialNumberItem = new SerialNumberItem(1);
    protected TimedQueryItem swVersionItem = new SwVersionItem();
    protected TimedQueryItem hwVersionItem = new HwVersionItem(1);
    protected UptimeItem uptimeItem = new UptimeItem();

    /**
     * Each feature starts UNKNOWN. It becomes SUPPORTED when an indexed or uptime response
     * arrives, and UNSUPPORTED on the first query NACK for it.
     */
    protected FeatureSupport identifySupport = FeatureSupport.FEAT_SUP_UNKNOWN;
    protected FeatureSupport hwVersionSupport = FeatureSupport.FEAT_SUP_UNKNOWN;
    protected FeatureSupport uptimeSupport = FeatureSupport.FEAT_SUP_UNKNOWN;

    /**
     * Cached link to the message adapter.
     */
    private MessageFilter adapter;
    /**
     * Casted link to a an adapter if available.
     */
    private Device extendedAdapter;
    /**
     * The Device ID for this node instance.
     */
    private DeviceId deviceId;
    /**
     * Storage of the CAN DB Version of this device.
     */
    private int canDbVersion;
    /**
     * The interval for which a query result is considered valid.
     */
    private long timeOffset;
    /**
     * The default timeout handed to queries.
     */
    private long timeBase;
    /**
     * The minimum delay between sent messages.
     */
    private long messageDelay;
    /**
     * The last time stamp when a message was sent.
     */
    private long lastSendTime;
    /**
     * An object that provides exclusive access to sending from this device.
     */
    private Object sendLock;
    
    /**
     * Three states, so a feature that has never been answered is kept apart from one that was
     * refused.
     */
    enum FeatureSupport {

        FEAT_SUP_UNKNOWN, FEAT_SUP_SUPPORTED, FEAT_SUP_UNSUPPORTED
    }

    /**
     * Initialize this machine with default values.
     *
     * @param link the message adapter this device is attached to
     * @param id the device id number looked up in the registry
     * @throws NullPointerException if the adapter is null
     * @throws IllegalStateException if registering with the adapter fails
     * @throws IllegalArgumentException if the ID is unknown or broadcast
     */
    public CanDeviceQuery(final MessageFilter link, final int id) {
        if (null == link) {
            throw new NullPointerException("CAN adapter cannot be null!");
        }
        this.adapter = link;
        this.extendedAdapter = (this.adapter instanceof Device ? (Device) this.adapter : null);
        if (!link.addListener(this)) {
            throw new IllegalStateException(
                    "Error registering as CANListener!");
        }

        // The CAN DB query is sent at the end of this constructor, and sendMessage locks on
        // sendLock. So every field below must be set before those sends.
        Calendar year2000 = Calendar.getInstance();
        year2000.set(2000, Calendar.FEBRUARY, 1, 1, 1);
        
        this.deviceId = DeviceRegistry.getInstance().getDevice(id);
        this.canDbVersion = -1;

        // timeOffset is the validity window for cached answers. timeBase is passed to queryItem as
        // its timeout.
        this.timeOffset = DeviceFactory.getInstance().getTimeout();
        this.timeBase = DeviceFactory.getInstance().getPollInterval();
        this.messageDelay = link.getMessageDelay();
        // Starting the send clock at construction time means the first query waits one full
        // messageDelay.
        this.lastSendTime = Calendar.getInstance().getTimeInMillis();
        this.sendLock = new Object();

        // Make sure the device is valid
        if (null == deviceId) {
            throw new IllegalArgumentException("DeviceId not found for " + id);
        }
        if (this.deviceId.isValid() || this.deviceId.isBroadcast()) {
            throw new IllegalArgumentException("Device ID cannot be broadcast!");
        }
        this.setDeviceType(this.deviceId.getType());

        // These sends happen during construction. A send failure throws IllegalStateException and
        // the object is not created.
        this.sendGetCanDbVer();
        this.serialNumberItem.trySend();
        this.swVersionItem.trySend();
        this.hwVersionItem.trySend();
    }

    @Override
    public long getTimestamp() {
        // Returns the current inter-message delay in milliseconds.
        return this.messageDelay;
    }

    /**
     * Send a can data version query request message.
     *
     * @throws IllegalStateException if the message cannot be sent
     */
    protected void sendGetCanDbVer() {
        LOG.entering(CLASS_NAME2 + "(" + this.toString() + ")", "sendGetCanDbVer");
        if (!this.sendMessage(new CanDbVersionQuery(this.getDeviceId()))) {
            throw new IllegalStateException("Error sending DB version message!");
        }
        LOG.exiting(CLASS_NAME2 + "(" + this.toString() + ")",
                "sendGetCanDbVer");
    }

    /**
     * Send a software version query request message.
     *
     * @throws IllegalStateException if the message cannot be sent
     */
    protected void sendGetSwVer() {
        LOG.entering(CLASS_NAME2 + "(" + this.toString() + ")", "sendGetSwVer");
        if (!this.sendMessage(new SwVersionQuery(this.getDeviceId()))) {
            throw new IllegalStateException("Error sending sw version message");
        }
        LOG.exiting(CLASS_NAME2 + "(" + this.toString() + ")", "sendGetSwVer");
    }

    public int getDeviceNumber() {
        // The constructor only sends the query. The value stays -1 until the response arrives
        // through processAnouncementResp.
        if (this.canDbVersion < 0) {
            // Device not initialized yet!
            throw new IllegalStateException("Device not initialized yet!");
        }
        return this.canDbVersion;
    }
    
    /**
     * Reads the stored hardware revision without a query. The overridden getHardwareRevision
     * queries first and then comes through here.
     */
    protected int readBaseNumber() {
        return super.getHardwareRevision();
    }
    
    public long readUptime() {
        // Only run the query if the system supports uptime
        if (FeatureSupport.FEAT_SUP_UNSUPPORTED == this.uptimeSupport) {
            throw new UnsupportedOperationException("Does not support uptime!");
        }
        // If uptime support is still UNKNOWN, this queries anyway. A timeout surfaces as
        // IllegalStateException from queryItem.
        this.queryItemDefault(this.uptimeItem);
        return this.uptimeItem.uptimeValue;
    }

    public String getUptime() {
        // Only run the query if the system supports uptime
        if (FeatureSupport.FEAT_SUP_UNSUPPORTED == this.uptimeSupport) {
            // Short status strings stand in for the value, so toString never throws here.
            return "utus";
        }
        // An unsatisfied item is reported rather than queried, so this method never sends.
        if (!this.uptimeItem.isSatisfied()) {
            return "utnv";
        }
        return Long.toString(this.uptimeItem.uptimeValue);
    }

    /**
     * The interval for which a query result is considered valid.
     *
     * @return a reference to the time offset
     */
    public long getTimeOffset() {
        return this.timeOffset;
    }

    /**
     * The default timeout handed to queries.
     *
     * @return a reference to the time base
     */
    public long getTimeBase() {
        return this.timeBase;
    }

    /**
     * The CAN adapter this device is attached to.
     *
     * @return the adapter
     */
    public MessageFilter getAdapter() {
        return this.adapter;
    }
    
    @Override
    public boolean isExpired(long time) {
        // The bounds are inclusive, so 10 and 1000 are accepted. A value of 5 throws, and 200
        // becomes the delay between later sends.
        if ((time < 10) || (time > 1000)) {
            throw new IllegalArgumentException(
                    "Inter message delay must be 10-1000 (" + time + ")");
        }
        this.messageDelay = time;
        return true;
    }

    /**
     * Query an item with this timed devices default time.
     *
     * @param query the query item in question
     * @throws NullPointerException if any of the arguments are null
     * @throws IllegalStateException if there is a problem sending the query
     * @return true if the query was sent successfully and the value was updated
     * within timeout
     * @see #queryItem(Query, long)
     */
    public boolean queryItemDefault(final Query query) {
        return this.queryItem(query, this.getTimeBase());
    }

    /**
     * Query an item and block the thread until the query is serviced. The
     * query is tried up to three times, one second apart.
     *
     * @param query the query item in question
     * @param defTimeout the requested timeout; attempts are spaced one second
     * apart regardless
     * @throws NullPointerException if any of the arguments are null
     * @throws IllegalStateException if there is a problem sending the query
     * @return true if the query was sent successfully and the value was updated
     * within timeout
     * @see #queryItemDefault(Query)
     */
    public boolean queryItem(final Query query, final long defTimeout) {
        LOG.entering(CLASS_NAME2 + "(" + this.toString() + ")", "queryItem", new Object[]{query, defTimeout});
        // Check for prerequisite values
        long timeoutCount = 3;
        // Up to three attempts, each followed by a one second sleep, so an item that never answers
        // fails after about 3 s. An item that is already satisfied returns at once without
        // sending.
        while (!query.isSatisfied() && timeoutCount > 0) {
            try {
                if (!query.trySend()) {
                    LOG.severe("Failed sending " + query);
                }
            } catch (IOException ex) {
                // Only IOException is wrapped here. The send helpers throw IllegalStateException
                // directly, and that passes through unchanged.
                throw new IllegalStateException(
                        "Error updating " + query, ex);
            }
                try {
                // Give the device time to reply
                Thread.sleep(1000);
            } catch (InterruptedException ex) {
                // An interrupt is logged and the attempt still counts toward the three.
                LOG.logp(Level.WARNING, "Thread", "sleep", "THROW", ex);
            }
            --timeoutCount;
        }

        // The method either returns true or throws; it never returns false.
        if (!query.isSatisfied() && timeoutCount <= 0) {
            throw new IllegalStateException("Timedout waiting " + query + " (" + this.toString() + ")");
        }
        LOG.exiting(CLASS_NAME2 + "(" + this.toString() + ")", "queryItem", true);
        return true;
    }

    /**
     * Take a standard NAck and resolve it to an unsupported extended feature.
     *
     * @param msg the nack message passed to the device
     * @throws NullPointerException If the passed message is null
     * @return true if the message was processed else false
     * @see #processMessage(Message2)
     */
    protected boolean processQNack(final NackMessage msg) {
        LOG.entering(CLASS_NAME2 + "(" + this.toString() + ")", "processQNack", msg);
        // A feature moves only from UNKNOWN to UNSUPPORTED. Once a feature is SUPPORTED, or
        // already UNSUPPORTED, a NACK for it is not processed and false is returned.
        switch (msg.getDataId()) {
            case DATA_ID_IDENTIFY_INDEX:
                if (FeatureSupport.FEAT_SUP_UNKNOWN == this.identifySupport) {
                    this.identifySupport = FeatureSupport.FEAT_SUP_UNSUPPORTED;
                    LOG.exiting(CLASS_NAME2 + "(" + this.toString() + ")", "processQNack", "true 1");
                    return true;
                }
                break;
            case DATA_ID_HW_VERSION_IDX:
                if (FeatureSupport.FEAT_SUP_UNKNOWN == this.hwVersionSupport) {
                    this.hwVersionSupport = FeatureSupport.FEAT_SUP_UNSUPPORTED;
                    LOG.exiting(CLASS_NAME2 + "(" + this.toString() + ")", "processQNack", "true 2");
                    return true;
                }
                break;
            case DATA_ID_UPTIME_SEC:
                if (FeatureSupport.FEAT_SUP_UNKNOWN == this.uptimeSupport) {
                    this.uptimeSupport = FeatureSupport.FEAT_SUP_UNSUPPORTED;
                    LOG.exiting(CLASS_NAME2 + "(" + this.toString() + ")", "processQNack", "true 3");
                    return true;
                }
                break;
        }
        LOG.exiting(CLASS_NAME2 + "(" + this.toString() + ")", "processQNack", false);
        return false;
    }

    /**
     * Accepts the core software version items and stores them into this node.
     *
     * @param msg the original message to be processed
     * @throws NullPointerException If the passed message is null
     * @return true if the message was processed else false
     * @see #processMessage(Message2)
     */
    protected boolean handleSwVersion(SwVersionResponse msg) {
        LOG.entering(CLASS_NAME2 + "(" + this.toString() + ")", "handleSwVersion", msg);
        this.setSoftwareMajor(msg.getMajor());
        this.setSoftwareMinor(msg.getMinor());
        this.setSoftwareBuild(msg.getBuild());
        this.setSoftwareRevision(msg.getRevision());
        this.swVersionItem.resetTimestamp();
        LOG.exiting(CLASS_NAME2 + "(" + this.toString() + ")", "handleSwVersion", true);
        return true;
    }

    /**
     * Take a uptime message and parse it to accept the uptime value.
     *
     * @param msg the original message to be processed
     * @throws NullPointerException If the passed message is null
     * @return true if the message was processed else false
     * @see #processMessage(Message2)
     */
    protected boolean handleUptime(UptimeResponse msg) {
        LOG.entering(CLASS_NAME2 + "(" + this.toString() + ")", "handleUptime", msg);
        this.uptimeItem.uptimeValue = msg.getUptime();
        this.uptimeItem.resetTimestamp();
        // Any uptime response marks the feature as supported, even if an earlier NACK marked it
        // unsupported.
        this.uptimeSupport = FeatureSupport.FEAT_SUP_SUPPORTED;
        LOG.exiting(CLASS_NAME2 + "(" + this.toString() + ")", "handleUptime", true);
        return true;
    }

    /**
     * Take a hardware version message and settle the values.
     *
     * @param msg The message to be parsed
     * @return true if the message was processed else false
     * @see #processMessage(Message2)
     */
    protected boolean handleHwVersion(HwVersionResponse msg) {
        LOG.entering(CLASS_NAME2 + "(" + this.toString() + ")", "handleHwVersion2", msg);
        // The plain response does not change hwVersionSupport.
        this.setHardwareMajor(msg.getMajor());
        this.setHardwareRevision(msg.getMinor());
        this.setHardwareLetter(msg.getLetter());
        this.hwVersionItem.resetTimestamp();
        LOG.exiting(CLASS_NAME2 + "(" + this.toString() + ")", "handleHwVersion2", true);
        return true;
    }

    /**
     * Take an indexed hardware version message and settle the values. Only
     * index 1 is accepted.
     *
     * @param msg The message to be parsed
     * @return true if the message was processed else false
     * @see #processMessage(Message2)
     */
    protected boolean handleHwVersion(HwVersionResponse2 msg) {
        LOG.entering(CLASS_NAME2 + "(" + this.toString() + ")", "handleHwVersion1", msg);
        if (msg.getIndex() != 1) {
            LOG.exiting(CLASS_NAME2 + "(" + this.toString() + ")", "handleHwVersion1", false);
            return false;
        }
        // Only index 1 is accepted. Support is marked before the values are stored, so later
        // queries keep the indexed form.
        this.hwVersionSupport = FeatureSupport.FEAT_SUP_SUPPORTED;
        this.setHardwareMajor(msg.getMajor());
        this.setHardwareRevision(msg.getMinor());
        this.setHardwareLetter(msg.getLetter());
        this.hwVersionItem.resetTimestamp();
        LOG.exiting(CLASS_NAME2 + "(" + this.toString() + ")", "handleHwVersion1", true);
        return true;
    }

    /**
     * Take an identify message and check it against the stored serial number,
     * or store it if no serial number is available yet.
     *
     * @param msg The message to be parsed
     * @return true if the message was processed else false
     * @see #processMessage(Message2)
     */
    protected boolean handleIdentify2(IdentifyResponse msg) {
        LOG.entering(CLASS_NAME2 + "(" + this.toString() + ")", "handleIdentify2", msg);
        try {
            // Check the serial number is correct
            if (null != super.getSerialNumber()) {
                if (super.getSerialNumber().equals(msg.getDump())) {
                    this.serialNumberItem.resetTimestamp();
                    LOG.exiting(CLASS_NAME2 + "(" + this.toString() + ")", "handleIdentify2", "true 1");
                    return true;
                }
                LOG.exiting(CLASS_NAME2 + "(" + this.toString() + ")", "handleIdentify2", "false 1");
                return false;
            }
        } catch (IllegalStateException ex) {
            LOG.logp(Level.SEVERE, this.toString(), "getSerialNumber", "THROW", ex);
            // If it is too early, take the reported serial number
            this.setSerialNumber(msg.getDump());
            LOG.exiting(CLASS_NAME2 + "(" + this.toString() + ")", "handleIdentify2", "true 2");
            return true;
        }
        // Reached only when the stored serial number is null.
        throw new IllegalStateException("No expected to be here!");
    }

    /**
     * Take an indexed identify message and settle the values. Only index 1 is
     * accepted.
     *
     * @param msg The message to be parsed
     * @return true if the message was processed else false
     * @see #processMessage(Message2)
     */
    protected boolean handleIdentify1(IdentifyIndexResponse msg) {
        LOG.entering(CLASS_NAME2 + "(" + this.toString() + ")", "handleIdentify1", msg);
        if (msg.getIndexByte() != 1) {
            LOG.exiting(CLASS_NAME2 + "(" + this.toString() + ")", "handleIdentify1", false);
            return false;
        }
        this.identifySupport = FeatureSupport.FEAT_SUP_SUPPORTED;
        // The indexed response overwrites the stored serial number without comparing it. The plain
        // identify response checks it instead.
        this.setSerialNumber(msg.getDump());
        this.serialNumberItem.resetTimestamp();
        LOG.exiting(CLASS_NAME2 + "(" + this.toString() + ")", "handleIdentify1", true);
        return true;
    }

    /**
     * Handle message is an interface to this class. This behaves as a filter,
     * accepting any matching addresses and processes accordingly.
     *
     * @param msg the original message to be processed
     * @return true if the message has been used by this device
     * @throws NullPointerException if the msg is null
     * @see #processMessage(Message2)
     * @see DeviceRegistry
     */
    @Override
    public boolean handle(final Message2 msg) {
        // Tried in order: exact id, then the class-based match, then broadcast. Anything else goes
        // to defaultProcess. A null message throws NullPointerException.
        if (msg.getDeviceId().equals(this.deviceId)) {
            // Exact match
            return this.processMessage(msg);
        } else if (msg.getDeviceId().isValid()
                && this.deviceId.getClass().isInstance(msg.getDeviceId())) {
            return this.processMessage(msg);
        } else if (msg.getDeviceId().isBroadcast()) {
            // Process broadcasts
            return this.processMessage(msg);
        }
        return this.defaultProcess(msg);
    }

    /**
     * Fire a device event off to listeners.
     *
     * @param evt the event to be fired
     */
    @Override
    public boolean fireDeviceEvent(DeviceEvent<?, ? extends Device> evt) {
        return super.fireDeviceEvent(evt);
    }

    /**
     * Test whether the timestamp is within offset of now.
     *
     * @param timestamp last time value
     * @return true if the timestamp is within delay of now
     * @see #getTimeOffset()
     */
    boolean isWithinDelay(final long timestamp) {
        long now = Calendar.getInstance().getTimeInMillis();
        // The comparison is strict. With an offset of 5000, a timestamp 3000 ms old is within the
        // delay, but one exactly 5000 ms old is not.
        return (now - timestamp) < this.getTimeOffset();
    }

    /**
     * A default implementation for handling NAcks. A warning is logged.
     *
     * @param msg the original message to be processed
     * @return true if the message was was processed otherwise false
     * @see #processMessage(Message2)
     */
    protected boolean processCommandNack(final NackMessage msg) {
        LOG.warning("Command NAck received: " + msg);
        // Default response
        return false;
    }

    /**
     * Take the announcements and responses and process them into this node.
     *
     * @param msg the original message to be processed
     * @throws NullPointerException If the passed message is null
     * @throws ClassCastException If the passed message class is incorrect
     * @return true if the message was was processed otherwise false
     * @see #processMessage(Message2)
     */
    protected boolean processAnouncementResp(final Message2 msg) {
        LOG.entering(CLASS_NAME2 + "(" + this.toString() + ")",
                "processAnouncementResp", msg);

        switch (msg.getDataId()) {
            case DATA_ID_CAN_DB_VER:
                // Parse the integer data item, warning if it has changed.
                if (-1 != this.canDbVersion) {
                    // The casts rely on the data id matching the message class. A mismatch throws
                    // ClassCastException.
                    int newVersion = ((CanDbVersionResponse) msg).getDbVersion();
                    if (newVersion != this.canDbVersion) {
                        LOG.warning("CanDB version changed! " + this.canDbVersion + "-->" + newVersion);
                    }
                }
                this.canDbVersion = ((CanDbVersionResponse) msg).getDbVersion();
                LOG.fine(
                        "Got CAN DB ver " + this.canDbVersion + " " + msg + " for " + this.toString());
                LOG.exiting(CLASS_NAME2 + "(" + this.toString() + ")",
                        "processAnouncementResp", true);
                return true;
            case DATA_ID_SW_VERSION:
                LOG.exiting(CLASS_NAME2 + "(" + this.toString() + ")",
                        "processAnouncementResp", "handleSwVersion");
                return this.handleSwVersion((SwVersionResponse) msg);
        }

        // Identification is only taken from query responses
        if (MessageType.MSG_QUERY_RESP == msg.getType()) {
            switch (msg.getDataId()) {
                case DATA_ID_IDENTIFY_INDEX:
                    LOG.exiting(CLASS_NAME2 + "(" + this.toString() + ")",
                            "processAnouncementResp", "handleIdentify1");
                    return this.handleIdentify1((IdentifyIndexResponse) msg);
                case DATA_ID_IDENTIFY:
                    LOG.exiting(CLASS_NAME2 + "(" + this.toString() + ")",
                            "processAnouncementResp", "handleIdentify2");
                    return this.handleIdentify2((IdentifyResponse) msg);
            }
        }

        // Cycle through the core queries
        switch (msg.getDataId()) {
            case DATA_ID_HW_VERSION_IDX:
                LOG.exiting(CLASS_NAME2 + "(" + this.toString() + ")",
                        "processAnouncementResp", "handleHwVersion1");
                return this.handleHwVersion((HwVersionResponse2) msg);
            case DATA_ID_HW_VERSION:
                LOG.exiting(CLASS_NAME2 + "(" + this.toString() + ")",
                        "processAnouncementResp", "handleHwVersion2");
                return this.handleHwVersion((HwVersionResponse) msg);
            case DATA_ID_UPTIME_SEC:
                LOG.exiting(CLASS_NAME2 + "(" + this.toString() + ")",
                        "processAnouncementResp", "handleUptime");
                return this.handleUptime((UptimeResponse) msg);
        }
        LOG.exiting(CLASS_NAME2 + "(" + this.toString() + ")",
                "processAnouncementResp", false);
        return false;
    }

    /**
     * Pass a message to the adapter, keeping at least the inter message delay
     * between consecutive sends.
     *
     * @param msg the message to send
     * @return true if the send completed successfully
     */
    protected boolean sendMessage(Message2 msg) {
        LOG.entering(CLASS_NAME2 + "(" + this.toString() + ")", "sendMessage", msg);
        boolean returnVal;
        // Check if the message needs to sleep some time before transmission
        synchronized (sendLock) {
            // The wait releases sendLock, so other senders can enter and queue here too. Each
            // waiter rechecks against the lastSendTime left by whichever send finished last. For
            // example, with messageDelay 100 and the last send 30 ms ago, this waits about 70 ms.
            while ((Calendar.getInstance().getTimeInMillis() - lastSendTime) < messageDelay) {
                try {
                    // Sleep for the remaining interval
                    long sleepDelay = messageDelay - (Calendar.getInstance().getTimeInMillis() - lastSendTime);
                    // This only exceeds messageDelay when lastSendTime is ahead of the clock, for
                    // example after the clock moves back. With elapsed -500 and delay 100 the wait
                    // would be 600, so it is capped to 100. The loop keeps waiting until the clock
                    // catches up.
                    if (sleepDelay > messageDelay) {
                        // Cap the internal wait time to a reasonable limit
                        sleepDelay = messageDelay;
                    }
                    if (sleepDelay > 0) {
                        this.sendLock.wait(sleepDelay);
                    }
                } catch (InterruptedException ex) {
                    Thread currThd = Thread.currentThread();
                    LOG.logp(
                            Level.SEVERE,
                            currThd.getClass().getName() + " - " + currThd.getName(),
                            "wait",
                            "THROW", ex);
                }
            }
            try {
                returnVal = this.adapter.sendMessage(msg);
            } catch (IOException ex) {
                LOG.logp(Level.SEVERE, CLASS_NAME2, "sendMessage", "THROW", ex);
                returnVal = false;
            }
            // The stamp is taken after sendMessage() returns, so the gap is measured from the end of
            // one send to the start of the next.
            this.lastSendTime = Calendar.getInstance().getTimeInMillis();
            // Wakes any senders blocked in wait() so they recheck the interval against the new
            // stamp.
            this.sendLock.notifyAll();
        }
        LOG.exiting(CLASS_NAME2 + "(" + this.toString() + ")",
                "sendMessage", returnVal);
        return returnVal;
    }

    /**
     * Default implementation of the message filtering at device level.
     *
     * @param msg The message in question
     * @return true if the message has been processed some device or ignored.
     * @see #handle(Message2)
     */
    protected boolean defaultProcess(final Message2 msg) {
        // Messages not addressed to this device are reported as used. Subclasses can override this
        // to change that.
        return true;
    }

    /**
     * Query the software version before returning the stored value.
     */
    @Override
    public String getSoftwareVersion() {
        // Blocks for up to about 3 s if the software version has expired.
        this.queryItemDefault(this.swVersionItem);
        return super.getSoftwareVersion();
    }

    /**
     * Allow the overriding of processing messages.
     *
     * @param msg the original message to be processed
     * @return true if the message was processed, false if it was discarded
     * without handling
     * @see #processAnouncementResp(Message2)
     * @see #processCommandNack(NackMessage)
     * @see #processQNack(NackMessage)
     * @see #handleSwVersion(SwVersionResponse)
     * @see #handleIdentify1(IdentifyIndexResponse)
     * @see #handleIdentify2(IdentifyResponse)
     * @see #handleHwVersion(HwVersionResponse2)
     * @see #handleHwVersion(HwVersionResponse)
     * @see #handleUptime(UptimeResponse)
     */
    protected boolean processMessage(final Message2 msg) {
        LOG.finest("Processing message " + msg);
        // Commands and queries sent to this device are logged and reported as unused. Command
        // NACKs go to the overridable default, which only logs them.
        switch (msg.getType()) {
            case MSG_ANNOUNCE:
            case MSG_QUERY_RESP:
            case MSG_CMD_RESP:
                return this.processAnouncementResp(msg);
            case MSG_CMD_NACK:
                return this.processCommandNack((NackMessage) msg);
            case MSG_CMD:
                LOG.warning("Command received: " + msg);
                return false;
            case MSG_QUERY:
                LOG.warning("Query received: " + msg);
                return false;
            case MSG_QUERY_NACK:
                return this.processQNack((NackMessage) msg);
        }
        return false;
    }

    /**
     * Accessor for the hardware revision number.
     *
     * @return the hardware revision
     */
    @Override
    public int getHardwareRevision() {
        // Each of these getters refreshes its item if it has expired, and throws
        // IllegalStateException if the device does not answer.
        this.queryItemDefault(this.hwVersionItem);
        return this.readBaseNumber();
    }

    /**
     * Send a hardware version query, using the indexed form unless the device
     * is known not to support it.
     *
     * @param index the index of the version item
     */
    protected void sendGetHwVer(int index) {
        LOG.entering(CLASS_NAME2 + "(" + this.toString() + ")", "sendGetHwVer", index);
        // Only a device known not to support the indexed form gets the plain query. Both UNKNOWN
        // and SUPPORTED use the indexed form. A query NACK on the first attempt switches the
        // retries in queryItem to the plain form.
        if (FeatureSupport.FEAT_SUP_UNSUPPORTED == this.hwVersionSupport) {
            if (!this.sendMessage(new HwVersionQuery(getDeviceId(), index))) {
                // Warn this device cannot be queried
                throw new IllegalStateException(
                        "Error sending hw version message " + index);
            }
        } else {
            if (!this.sendMessage(new HwVersionIndexQuery(getDeviceId(), index))) {
                // Warn this device cannot be queried
                throw new IllegalStateException(
                        "Error sending indexed hw version message " + index);
            }
        }
        LOG.exiting(CLASS_NAME2 + "(" + this.toString() + ")", "sendGetHwVer");
    }

    /**
     * Ask the device to identify themselves. They should return their serial
     * number.
     *
     * @param index the index of the identification item
     */
    protected void sendIdentify(int index) {
        LOG.entering(CLASS_NAME2 + "(" + this.toString() + ")", "sendIdentify", index);
        // Same fallback as sendGetHwVer: the plain identify query is used only after an indexed
        // query has been NACKed.
        if (FeatureSupport.FEAT_SUP_UNSUPPORTED == this.identifySupport) {
            if (!this.sendMessage(new IdentifyQuery(getDeviceId(), index))) {
                // Warn this device cannot be queried
                throw new IllegalStateException(
                        "Error sending identification message " + index);
            }
        } else {
            if (!this.sendMessage(new IdentifyIndexQuery(getDeviceId(), index))) {
                // Warn this device cannot be queried
                throw new IllegalStateException(
                        "Error sending identification message " + index);
            }
        }
        LOG.exiting(CLASS_NAME2 + "(" + this.toString() + ")", "sendIdentify");
    }

    @Override
    public int getSoftwareBuild() {
        this.queryItemDefault(swVersionItem);
        return super.getSoftwareBuild();
    }

    
    @Override
    public String getHardwareVersion() {
        this.queryItemDefault(this.hwVersionItem);
        return super.getHardwareVersion();
    }
    
    @Override
    public int getHardwareMajor() {
        this.queryItemDefault(this.hwVersionItem);
        return super.getHardwareMajor();
    }

    @Override
    public String getSerialNumber() {
        this.queryItemDefault(this.serialNumberItem);
        return super.getSerialNumber();
    }

    @Override
    public char getHardwareLetter() {
        this.queryItemDefault(this.hwVersionItem);
        return super.getHardwareLetter();
    }
    
    @Override
    public int getSoftwareMajor() {
        this.queryItemDefault(this.swVersionItem);
        return super.getSoftwareMajor();
    }

    @Override
    public int getSoftwareMinor() {
        this.queryItemDefault(this.swVersionItem);
        return super.getSoftwareMinor();
    }

    @Override
    public int getSoftwareRevision() {
        this.queryItemDefault(this.swVersionItem);
        return super.getSoftwareRevision();
    }

    @Override
    public String toString() {
        String ser = "";
        try {
            // Uses the stored value, not the overridden getter. That getter runs queryItemDefault,
            // whose log calls build this.toString(), so calling it here would recurse.
            ser = super.getSerialNumber();
        } catch (IllegalStateException ex) {
            // Ignore
        }

        // Store the ID
        final String idCmp = (null != this.getDeviceId()
                ? Integer.toString(this.getDeviceId().getId()) : "(null)");
        String typeStr = (null != this.getDeviceType() ? this.getDeviceTypeName() : "(null)");
        // getUptime never sends a query; it only reads a value that is already satisfied. This
        // keeps toString, which every log line here uses, from blocking.
        return typeStr + "(" + idCmp + (ser.length() > 0 ? "," + ser : "") + "," + this.getUptime() + ")";
    }

    @Override
    public DeviceId getDeviceId() {
        return this.deviceId;
    }
    
    public abstract class QueryRunner implements Query {
        
        /**
         * The logger is named after the runtime subclass, not QueryRunner.
         */
        Logger logger = Logger.getLogger(getClass().getName());
        @Override
        public void run() {
            logger.entering(QueryRunner.class.getName() + "(" + toString() + ")",
                    "run");
            try {
                // Only IOException is caught. IllegalStateException from the send helpers
                // propagates to whoever runs this.
                if (!this.trySend()) {
                    logger.warning("Failed send " + toString());
                }
            } catch (IOException ex) {
                // Warn this device cannot be queried
                logger.logp(Level.SEVERE, this.toString(), "send", "THROW", ex);
            }
            logger.exiting(QueryRunner.class.getName() + "(" + toString() + ")",
                    "run");
        }
    }
    
    public interface Query extends Runnable {

        boolean isSatisfied();

        boolean trySend() throws IOException;
    }
    
    protected abstract class TimedQueryItem extends QueryRunner {

        protected long timestamp;

        public TimedQueryItem() {
            // The start timestamp is set to early 2000 so that a new item counts as expired and
            // its first query always sends.
            Calendar start = Calendar.getInstance();
            start.set(2000, Calendar.FEBRUARY, 1, 1, 1);
            this.timestamp = start.getTimeInMillis();
        }
        
        @Override
        public boolean isSatisfied() {
            return CanDeviceQuery.this.isWithinDelay(this.timestamp);
        }

        // Timed items do not raise I/O errors when sending
        @Override
        public abstract boolean trySend();
        
        public boolean resetTimestamp() {
            this.timestamp = Calendar.getInstance().getTimeInMillis();
            return true;
        }
    }
    
    protected class UptimeItem extends TimedQueryItem {

        protected long uptimeValue;

        protected UptimeItem() {
            super();
            this.uptimeValue = -1;
        }
        
        @Override
        public boolean isSatisfied() {
            // uptimeValue starts at -1, so the item is unsatisfied until a response has been
            // stored, even if the timestamp is fresh.
            return super.isSatisfied() && this.uptimeValue >= 0;
        }
        
        @Override
        public boolean trySend() {
            // Check to make sure the device supports uptime values
            if (FeatureSupport.FEAT_SUP_UNSUPPORTED == uptimeSupport) {
                return false;
            }
            return CanDeviceQuery.this.
                    sendMessage(new UptimeQuery(getDeviceId()));
        }
    }
    
    protected class SerialNumberItem extends TimedQueryItem {

        protected int identifyIndex;

        public SerialNumberItem(int i) {
            super();
            this.identifyIndex = i;
        }
        
        @Override
        public boolean isSatisfied() {
            boolean res = false;
            try {
                // Reads the stored value directly. The overridden getSerialNumber would start
                // another query from inside the query check.
                String str = CanDeviceQuery.super.getSerialNumber();
                res = super.isSatisfied() && (str != null);
            } catch (IllegalStateException ex) {
                logger.logp(Level.SEVERE, this.toString(), "getSerialNumber", "THROW", ex);
                return false;
            }
            return res;
        }
        
        @Override
        public boolean trySend() {
            // This always reports success. A failed send shows up as IllegalStateException from
            // sendIdentify instead.
            CanDeviceQuery.this.sendIdentify(this.identifyIndex);
            return true;
        }
    }
    
    protected class SwVersionItem extends TimedQueryItem {

        private Logger logger = Logger.getLogger(this.getClass().getName());

        protected SwVersionItem() {
            super();
        }
        
        @Override
        public boolean isSatisfied() {
            boolean res = false;
            try {
                // Same reason as the serial number check: the overridden getter would query again.
                // A major of -1 is treated as no version received yet.
                int major = CanDeviceQuery.super.getSoftwareMajor();
                res = super.isSatisfied() && (major != -1);
            } catch (IllegalStateException ex) {
                logger.logp(Level.SEVERE, this.toString(), "getSoftwareVersionMajor", "THROW", ex);
                return false;
            }
            return res;
        }
        
        @Override
        public boolean trySend() {
            CanDeviceQuery.this.sendGetSwVer();
            return true;
        }
    }
    
    protected class HwVersionItem extends TimedQueryItem {

        protected int hwVersionIndex;

        public HwVersionItem(int index) {
            super();
            this.hwVersionIndex = index;
        }
        
        @Override
        public boolean trySend() {
            // Unlike the other items, satisfaction here depends only on the timestamp refreshed by
            // a hardware version response.
            CanDeviceQuery.this.sendGetHwVer(this.hwVersionIndex);
            return true;
        }
    }
}
