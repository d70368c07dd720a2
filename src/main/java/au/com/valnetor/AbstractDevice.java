package au.com.valnetor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

/**
 * The abstract device gives base functionality for all devices.
 * (i.e. management of listeners, versioning, etc.)
 * It's up to the devices implementations to use these helpers!
 */
public abstract class AbstractDevice implements Device {
    public static final String CLASS_NAME = AbstractDevice.class.getName();
    public static final String CLASS_SIMPLE_NAME = AbstractDevice.class.getSimpleName();
    /**
     * An 'A' or 'S', four digits, two uppercase letters or digits, then four digits: 11
     * characters, e.g. "S1234AB5678".
     */
    public static final Pattern SERIAL_PATTERN = Pattern.compile("^[AS]\\d{4}[A-Z0-9]{2}\\d{4}$");

    private static Logger logger = Logger.getLogger(AbstractDevice.CLASS_NAME);

    private LinkedList<DispatchTask> dispatchers = new LinkedList<DispatchTask>();
    /**
     * -1 marks a version part as not yet set; the getters throw IllegalStateException until a
     * setter has stored a value.
     */
    private int softwareMajor = -1;
    private int softwareMinor = -1;
    private int softwareRevision = -1;
    private int softwareBuild = -1;
    private int hardwareMajor = -1;
    private int hardwareRevision = -1;
    private int hardwareLetter = -1;
    private String serialNumber = null;
    private Device.DeviceType deviceType = null;
    private boolean initialized = false;

    private ArrayList<DeviceListener> listeners = new ArrayList<DeviceListener>(3);

    /**
     * Set the hardware device version 3rd component the character
     * @param letter The character to set
     * @throws IllegalArgumentException If the character provided is not a visible character
     * @return true - Success, false - Failed
     */
    protected boolean setHardwareLetter(char letter) {
        // Letters, digits, space characters and the NUL character (0) are accepted; anything else
        // throws instead of returning false.
        if( !Character.isLetterOrDigit(letter)
                &&  !Character.isSpaceChar(letter)
                &&  (letter != 0)) {
            throw new IllegalArgumentException("Hardware version modification must be a visible character (" + letter + "," + (int)letter + ")" );
        }
        hardwareLetter = letter;
        return true;
    }

    /**
     * Set the device type constant setting. As part of device creation only!<br>
     * @see Device.DeviceType
     * @param type The device type enumeration
     * @return true - Success, false - Failed
     */
    protected boolean setDeviceType(Device.DeviceType type) {
        if (type == null) {
            throw new NullPointerException("Device type cannot be null");
        }

        this.deviceType = type;

        return true;
    }

    /**
     * Fire an event out to all registered device listeners.<br>
     * Service threads will be used to get the events out as soon as possible.
     * @param event The device event to dispatch
     * @return true - Success, false - Failed
     */
    protected boolean fireDeviceEvent(DeviceEvent<?, ? extends Device> event) {
        // Each listener gets its own DispatchTask run on the dispatch pool, so this returns
        // without waiting and listeners may run concurrently and in any order.
        logger.entering(CLASS_NAME, "fireDeviceEvent", event);

        for (DeviceListener l : listeners) {
            DispatchTask task = new DispatchTask(event, l);
            logger.finest("Created " + task);
            // Every access to dispatchers holds its lock, since tasks are added here and pruned
            // below.
            synchronized (dispatchers) {
                dispatchers.add(task);
            }

            DispatchPool.getPool().execute(task);
        }

        // Update the list, remove completed
        synchronized (dispatchers) {
            Iterator<DispatchTask> itr = dispatchers.iterator();
            while( itr.hasNext() ) {
                DispatchTask next = itr.next();
                if (DispatchState.DONE == next.getState()) {
                    logger.finest("dispatcher " + next + ", finished, removing...");
                    itr.remove();
                }
            }
        }

        logger.exiting(CLASS_NAME, "fireDeviceEvent", true);

        return true;
    }

    /**
     * Add a listener for device events. Duplicate requests are ignored.
     * @param l The listener to add
     * @return true - Success, false - Failed
     */
    @Override
    public boolean addListener(DeviceListener l) {
        // Duplicates are detected with equals and still report success.
        if( listeners.contains(l) ) {
            return true;
        }

        return listeners.add(l);
    }

    @Override
    public boolean hasOption(DeviceOption option) {
        // Options are not handled by default
        return false;
    }

    /**
     * Set the device serial number
     * @param serial The new serial number
     * @return true - Success, false - Failed
     */
    protected boolean setSerialNumber(String serial) {
        // Validate serial number against the serial number pattern
        if (!SERIAL_PATTERN.matcher(serial).matches()) {
            throw new IllegalArgumentException("Serial number must match '" + SERIAL_PATTERN.pattern() + "'");
        }

        this.serialNumber = serial;

        return true;
    }

    /**
     * Set the device software major set
     * @param major The software major version
     * @return true - Success, false - Failed
     */
    protected boolean setSoftwareMajor(int major) {
        // The 0-255 range keeps the value within one unsigned byte.
        if (major < 0 || major > 0xff) {
            throw new IllegalArgumentException("Software version major must be 0-255 (" + major +")");
        }
        this.softwareMajor = major;
        return true;
    }

    /**
     * Set the device software minor set
     * @param minor The software minor version
     * @return true - Success, false - Failed
     */
    protected boolean setSoftwareMinor(int minor) {
        if (minor < 0 || minor > 0xff) {
            throw new IllegalArgumentException("Software version minor must be 0-255 (" + minor + ")");
        }
        this.softwareMinor = minor;
        return true;
    }

    /**
     * Set the device software revision (source control) set
     * @param revsion The source control revision version
     * @return true - Success, false - Failed
     */
    protected boolean setSoftwareRevision(int revsion) {
        // Zero is accepted; only negative values throw.
        if (revsion < 0) {
            throw new IllegalArgumentException("Software version source control revision must be positive (" + revsion + ")");
        }
        this.softwareRevision = revsion;
        return true;
    }

    /**
     * Set the device software build number.
     * @param build The new build number for the device
     * @return true - Success, false - Failed
     */
    protected boolean setSoftwareBuild(int build) {
        if (build < 0) {
            throw new IllegalArgumentException("Software version build number must be positive (" + build + ")");
        }
        this.softwareBuild = build;
        return true;
    }

    /**
     * Return the 4 part software version string
     * @return The 4 part software version string (major.minor.revision.build)
     */
    @Override
    public String getSoftwareVersion() {
        return "" + getSoftwareMajor() + '.' + getSoftwareMinor() + '.' + getSoftwareRevision() + '.' + getSoftwareBuild();
    }

    /**
     * Set the device hardware major version value
     * @param major The new value for the device hardware major version
     * @return true - Success, false - Failed
     */
    protected boolean setHardwareMajor(int major) {
        if (major < 0 || major > 0xff) {
            throw new IllegalArgumentException("Hardware version major must be 0-255 (" + major +")");
        }
        this.hardwareMajor = major;
        return true;
    }

    /**
     * Set the device hardware revision version value
     * @param revision The new device hardware revision version value
     * @return true - Success, false - Failed
     */
    protected boolean setHardwareRevision(int revision) {
        if (revision < 0 || revision > 0xff) {
            throw new IllegalArgumentException("Hardware version revision must be 0-255 (" + revision + ")");
        }

        this.hardwareRevision = revision;

        return true;
    }

    /**
     * Get the hardware revision for the device
     * @return The hardware revision version
     */
    @Override
    public int getHardwareRevision() {
        if( 0 > hardwareRevision ) {
            throw new IllegalStateException("Version was not set yet");
        }
        return hardwareRevision;
    }

    /**
     * Get the software build number
     * @return The software build number
     */
    public int getSoftwareBuild() {
        if( 0 > softwareBuild ) {
            throw new IllegalStateException("Version was not set yet");
        }
        return softwareBuild;
    }

    /**
     * Get the 3 part hardware version string
     * @return The 3 part hardware version string major '.' revision letter
     */
    @Override
    public String getHardwareVersion() {
        // Example: major 2, revision 1, letter 'B' gives "2.1B". Throws IllegalStateException if
        // major or revision is unset.
        return getHardwareMajor() + "." + getHardwareRevision() + getHardwareLetter();
    }

    /**
     * Get the hardware major version
     * @return The hardware major version
     */
    public int getHardwareMajor() {
        if( 0 > hardwareMajor ) {
            throw new IllegalStateException("Version was not set yet");
        }
        return hardwareMajor;
    }

    /**
     * Get the current devices' serial number
     * @return The device serial number
     */
    @Override
    public String getSerialNumber() {
        if (null == serialNumber) {
            throw new IllegalStateException("Serial number was not set yet");
        }
        return serialNumber;
    }

    /**
     * Get the hardware version letter
     * @return The hardware version letter
     */
    public char getHardwareLetter() {
        if( 0 > hardwareLetter ) {
            throw new IllegalStateException("Version was not set yet");
        }
        return (char) hardwareLetter;
    }

    /**
     * Get the current devices' device type
     * @return The device type enumeration
     */
    @Override
    public Device.DeviceType getDeviceType() {
        return deviceType;
    }

    /**
     * Get the software major version
     * @return The software major version
     */
    public int getSoftwareMajor() {
        if( 0 > softwareMajor ) {
            throw new IllegalStateException("Version was not set yet");
        }
        return softwareMajor;
    }

    /**
     * Get the name of the device type.
     * @return The name of the device type
     */
    @Override
    public String getDeviceTypeName() {
        // Throws NullPointerException when the device type was never set.
        return getDeviceType().getTypeName();
    }

    /**
     * Get the software minor version
     * @return The software minor version
     */
    public int getSoftwareMinor() {
        if( 0 > softwareMinor ) {
            throw new IllegalStateException("Version was not set yet");
        }
        return softwareMinor;
    }

    /**
     * Get the software source control revision
     * @return The software source control revision
     */
    public int getSoftwareRevision() {
        if( 0 > softwareRevision ) {
            throw new IllegalStateException("Version was not set yet");
        }
        return softwareRevision;
    }

    /**
     * Return the device type as a string representation
     * @return The fully qualified string representation of this device type
     */
    @Override
    public String toString() {
        // Each part is checked for its unset marker before its getter is called, so a partly set
        // up device prints error tokens instead of throwing, e.g.
        // "BP35(ErrSNNotSt,ErrSWNotSt,ErrHWNotSt)".
        String result = ((getDeviceType() == null) ? "ErrDevTpNotSt" : "" + getDeviceType().getTypeName()) + '(';
        result = ((serialNumber == null) ? result + "ErrSNNotSt" : result + getSerialNumber()) + ',';
        result = ((softwareMajor < 0 || softwareMinor < 0 || softwareRevision < 0 || softwareBuild < 0) ? result + "ErrSWNotSt" : result + getSoftwareVersion()) + ',';
        result = ((hardwareMajor < 0 || hardwareRevision < 0 || hardwareLetter < 0) ? result + "ErrHWNotSt" : result + getHardwareVersion()) + ')';

        return result;
    }

    /**
     * Task Dispatch State
     */
    protected static enum DispatchState {
        PENDING,
        RUNNING,
        DONE;
    }

    /**
     * Task to execute a dispatch action for a registered listener
     */
    protected class DispatchTask implements Runnable {
        protected DeviceEvent<?, ? extends Device> event;
        protected DeviceListener listener;
        protected volatile DispatchState state;

        protected Logger logger;

        protected DispatchTask(DeviceEvent<?, ? extends Device> event, DeviceListener listener) {
            this.event = event;
            this.listener = listener;
            this.logger = Logger.getLogger(getClass().getName());
            this.state = DispatchState.PENDING;
        }

        /**
         * Get the state of this dispatch task
         * @return The state of this dispatch task
         */
        public DispatchState getState() {
            return state;
        }

        @Override
        public void run() {
            state = DispatchState.RUNNING;

            logger.entering(getClass().getName() + '.' + this.hashCode(), "run");

            String prev = Thread.currentThread().getName();
            // The pool thread is renamed during the call so logs show the event and listener; the
            // previous name is restored afterwards.
            Thread.currentThread().setName(DispatchTask.class.getName() + '<' + event + ',' + listener + ">(" + prev + ")");
            DispatchPool.incrementActive();
            logger.finest("Changed thread name '" + prev + "' --> '" + Thread.currentThread().getName() + '\'');

            // Dispatch the event - NOTE: Listener could throw a 'Throwable'
            try {
                listener.onDeviceEvent(event);
            } catch( Throwable t ) {
                logger.logp(Level.SEVERE, listener.getClass().getName(), "handleEvent", "THROW", t);
            }

            // Return to the same name we started with
            String changedOne = Thread.currentThread().getName();;
            Thread.currentThread().setName(prev);
            DispatchPool.decrementActive();
            logger.finest("Changed thread name back '" + changedOne + "' --> '" + Thread.currentThread().getName() + '\'');

            logger.exiting(getClass().getName() + '.' + this.hashCode(), "run");

            // DONE is set last, after the thread name is restored, so fireDeviceEvent prunes only
            // tasks that have fully finished.
            state = DispatchState.DONE;
        }

        @Override
        public String toString() {
            return DispatchTask.class.getName() + '<' + event + ',' + listener + ',' + state + '>';
        }
    }

}
