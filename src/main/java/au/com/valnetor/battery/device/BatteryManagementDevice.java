/*
 * Tracks the battery state that one owning device reports, and runs the queries and commands that
 * read or change it. Replies come in through handleMessage, which stores each value with its
 * receive time in latestValues and fires a device event when a stored value changes. Nacks come in
 * through processQNack and processCNack, which mark a feature unsupported. Getters go through
 * ensureValueFresh, which sends the matching query via requestValue and polls until a fresh reply
 * is stored or its retry budget runs out. Battery parameter and profile reads and writes use inner
 * query objects kept per key in paramTests and profileTests; writes are serialized by the
 * paramBusy flag, whose monitor also guards both maps.
 */
package au.com.valnetor.battery.device;

import au.com.valnetor.BatteryMonitor.BatteryProperty;
import au.com.valnetor.CompositeDevice;
import au.com.valnetor.ControllableDevice;
import au.com.valnetor.ValueDevice;
import au.com.valnetor.battery.BatteryProfileType;
import au.com.valnetor.battery.BatteryStateParam;
import au.com.valnetor.battery.ChargeProfileParam;
import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.Message2;
import au.com.valnetor.protocol.MessageCodec;
import au.com.valnetor.protocol.MessageType;
import au.com.valnetor.battery.device.CanDeviceQuery.FeatureSupport;
import au.com.valnetor.battery.device.CanDeviceQuery.QueryRunner;
import au.com.valnetor.battery.device.CanDeviceQuery.TimedQueryItem;
import au.com.valnetor.message.NackMessage;
import au.com.valnetor.message.XregHashMessage;
import au.com.valnetor.battery.message.BatEstCapacityQuery;
import au.com.valnetor.battery.message.BatEstCapacityResponse;
import au.com.valnetor.battery.message.BatteryCapacityEstimateCommand;
import au.com.valnetor.battery.message.BatteryCurrentQuery;
import au.com.valnetor.battery.message.BatteryCurrentResponse;
import au.com.valnetor.battery.message.BatteryPreconditionsGet;
import au.com.valnetor.battery.message.BatteryProfileCommand;
import au.com.valnetor.battery.message.BatteryProfileItem;
import au.com.valnetor.battery.message.BatteryProfileQuery;
import au.com.valnetor.battery.message.BatteryProfileReport;
import au.com.valnetor.battery.message.BatteryVoltageQuery;
import au.com.valnetor.battery.message.BatteryVoltageResponse;
import au.com.valnetor.battery.message.GenericParamsCommand;
import au.com.valnetor.battery.message.GenericParamsQuery;
import au.com.valnetor.battery.message.GenericParamsResponse;
import au.com.valnetor.battery.message.OutputConditionsCommand;
import au.com.valnetor.battery.message.OutputConditionsItem;
import au.com.valnetor.battery.message.OutputConditionsItem.PresentState;
import au.com.valnetor.battery.message.OutputConditionsItem.SleepMode;
import au.com.valnetor.battery.message.OutputConditionsItem.StorageMode;
import au.com.valnetor.battery.message.OutputConditionsResponse;
import au.com.valnetor.battery.message.SocStateHashQuery;
import au.com.valnetor.battery.message.SocStateHashResponse;
import au.com.valnetor.battery.message.StateOfChargeQuery;
import au.com.valnetor.battery.message.StateOfChargeResponse;
import au.com.valnetor.battery.message.StatusFlagsBase;
import au.com.valnetor.battery.message.StatusFlagsQuery;
import au.com.valnetor.battery.message.StatusFlagsReset;
import au.com.valnetor.battery.message.StatusFlagsResponse;
import au.com.valnetor.battery.message.TimeToChargeQuery;
import au.com.valnetor.battery.message.TimeToChargeResponse;
import au.com.valnetor.battery.message.TimeToDischargeQuery;
import au.com.valnetor.battery.message.TimeToDischargeResponse;
import au.com.valnetor.events.battery.BatteryChargeEvent;
import au.com.valnetor.events.battery.BatteryIsolationEvent;
import au.com.valnetor.events.battery.ExternalShuntEvent;
import au.com.valnetor.events.battery.BatteryIntPairEvent;
import au.com.valnetor.util.LongPair;

import java.io.IOException;
import java.util.Calendar;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Package-private helper with one instance per owning device; the owner must also be a
 * ControllableDevice because every event is built by casting it.
 */
final class BatteryManagementDevice
{

    /**
     * Name hash compared with SocStateHashResponse.socState(), so that only the rated-capacity
     * reply is accepted among DATA_ID_SOC_STATE_HASH messages.
     */
    private static final int ratedCapId = XregHashMessage.hashName( "RATED_CAP_MAH" );

    public static final String simpleName = BatteryManagementDevice.class.getSimpleName(), className =
            BatteryManagementDevice.class.getName();

    private static Logger log = Logger.getLogger( className );

    public static boolean isDetected( final long status )
    {
        // Only the low byte of the stored status is decoded; handleStatusFlags stores the first
        // data byte sign-extended into a long, and the mask takes that byte back out.
        return StatusFlagsBase.DetectionState.DETECTED == StatusFlagsBase.decodeState( (byte) ( status & 0xFF ) );
    }

    /**
     * Record the external shunt status and raise an event if it changed
     * 
     * @param response containing status
     * @return true
     */
    private boolean handleStatusFlags( final StatusFlagsResponse response )
    {
        log.entering( toString(), "handleStatusFlags", response );

        // Fails fast before any state changes, so a null response leaves statusSupport untouched.
        if ( null == response )
        {
            throw new NullPointerException( "msg cannot be null" );
        }

        // Any status flags response proves support, even one that arrives after a nack has already
        // marked the feature unsupported.
        statusSupport = FeatureSupport.FEAT_SUP_SUPPORTED;

        // Pairs the first data byte with the local receive time in milliseconds; a byte with its
        // top bit set becomes a negative long here.
        final LongPair status = new LongPair( response.getData()[0], Calendar.getInstance().getTimeInMillis() ), old;

        // put on the synchronized map returns the replaced pair atomically, so the comparison uses
        // exactly the value that was overwritten. The constructor seeds every property, so from
        // the first report on old is the -1 seed or an earlier report.
        if ( ( old = latestValues.put( BatteryProperty.EXTERNAL_SHUNT, status ) ) != null
             && status.first != old.first )
        {
            final ExternalShuntEvent event =
                    new ExternalShuntEvent( (ControllableDevice) device, isDetected( old.first ), isDetected( status.first ),
                                         isValid( old.first ), isValid( status.first ) );

            // A failed event is only logged; the new status stays stored and the method still
            // returns true.
            if ( !device.fireDeviceEvent( event ) )
            {
                log.warning( "Failed to fire event " + event );
            }
        }

        log.exiting( toString(), "handleStatusFlags" );

        return true;
    }

    private boolean isBelowThreshold( final int val )
    {
        // Strictly below the negated threshold: with threshold 500, a current of -501 counts as
        // discharging but -500 does not.
        return val < -threshold;
    }

    private boolean exceedsThreshold( final int val )
    {
        // Strictly above the threshold: with threshold 500, 501 counts as charging and 500 does
        // not, so readings from -500 to 500 are neither.
        return val > threshold;
    }

    private boolean handleBatteryCurrent( final BatteryCurrentResponse response )
    {
        // Stores the signed current with its receive time. Any change, however small, fires a
        // BATTERY_CURRENT event even when the charge classification stays the same.
        final LongPair status = new LongPair( response.getValue(), Calendar.getInstance().getTimeInMillis() ), old;

        if ( ( old = latestValues.put( BatteryProperty.BATTERY_CURRENT, status ) ) != null && old.first != status.first )
        {
            final BatteryIntPairEvent event =
                    new BatteryIntPairEvent( (ControllableDevice) device, BatteryProperty.BATTERY_CURRENT,
                                          (int) old.first, (int) status.first );

            if ( !device.fireDeviceEvent( event ) )
            {
                log.warning( "Failed to fire current event " + event );
            }

            // Charge and discharge events fire only while handlePreconditions has reported the
            // battery present. The new reading is already stored. Each event fires when the old
            // reading's classification differs from what the device now reports, and the old
            // reading's classification is passed as the previous state.
            if ( PresentState.PRESENT == presence )
            {
                // Example with threshold 500: an old reading of 200 is not charging, so if the
                // device now reports charging, the event carries false then true.
                if ( exceedsThreshold( (int) old.first ) != ( (ControllableDevice) device ).isCharging() )
                {
                    final BatteryChargeEvent chargeEvent =
                            new BatteryChargeEvent( (ControllableDevice) device, BatteryProperty.BATTERY_CHARGING,
                                                  exceedsThreshold( (int) old.first ),
                                                  ( (ControllableDevice) device ).isCharging() );

                    if ( !device.fireDeviceEvent( chargeEvent ) )
                    {
                        log.warning( "Failed to fire charging event " + chargeEvent );
                    }
                }

                // Example with threshold 500: an old reading of -800 is discharging, so if the
                // device no longer reports discharging, the event carries true then false.
                if ( isBelowThreshold( (int) old.first ) != ( (ControllableDevice) device ).isDischarging() )
                {
                    final BatteryChargeEvent chargeEvent =
                            new BatteryChargeEvent( (ControllableDevice) device, BatteryProperty.BATTERY_DISCHARGING,
                                                  isBelowThreshold( (int) old.first ),
                                                  ( (ControllableDevice) device ).isDischarging() );

                    if ( !device.fireDeviceEvent( chargeEvent ) )
                    {
                        log.warning( "Failed to fire discharging event " + chargeEvent );
                    }
                }
            }
        }

        return true;
    }

    public static boolean isSleepModeOn( SleepMode sleepMode )
    {
        // Every mode but OFF counts as on, so isIsolationOn and the isolation event treat any
        // non-OFF sleep mode as isolation active.
        return SleepMode.OFF != sleepMode;
    }

    public static boolean isChargeActive( final SleepMode mode, boolean chargeAllowed, boolean dischargeAllowed )
    {
        // False only for sleep mode OFF with both allowed flags false; any one of the three
        // conditions is enough for true.
        return SleepMode.OFF != mode || chargeAllowed || dischargeAllowed;
    }

    public static boolean isDischargeOn( StorageMode storageMode )
    {
        // Every storage mode but OFF counts as on, including FORCED, which sendStorageMode(true)
        // sends.
        return StorageMode.OFF != storageMode;
    }

    /**
     * Update the preconditions state
     * 
     * @param response containing output conditions
     * @return true
     */
    private boolean handlePreconditions( final OutputConditionsResponse response )
    {
        log.entering( toString(), "handlePreconditions", response );

        // Fields are overwritten before the event is built, so the getters used for the event's
        // new state read this response.
        chargeMode = response.sleepMode();
        dischargeMode = response.storageMode();
        dischargeAllowed = response.hasDischarge();
        chargeAllowed = response.hasCharge();
        presence = response.presentState();

        // The first two data bytes, read as a short, are stored as the isolation status. The old
        // state is later rebuilt from this stored value alone.
        final LongPair status = new LongPair( MessageCodec.readShort( response.getData() ), Calendar.getInstance()
                                                                                                   .getTimeInMillis() ), old;

        if ( ( old = latestValues.put( BatteryProperty.BATTERY_ISOLATION, status ) ) != null )
        {
            // Rebuilds a response from the previous short so the old modes and flags are decoded
            // with the same accessors as the new ones; the -1 seed from the constructor is encoded
            // as 0.
            final OutputConditionsResponse oldResponse =
                    new OutputConditionsResponse( MessageType.MSG_ANNOUNCE, device.getDeviceId(),
                                                  MessageCodec.writeShort( (short) ( -1L == old.first ? 0 : old.first ) ) );

            // Any change in the short fires, even in a bit that no event flag depends on. On the
            // first report the old value is the -1 seed, so the event fires unless the short read
            // is also -1.
            if ( old.first != status.first )
            {
                // isIsolationOn and getBatteryPresence call ensureValueFresh on BATTERY_ISOLATION,
                // which was stored with the current time just above, so they normally return
                // without sending a query.
                final BatteryIsolationEvent event =
                        new BatteryIsolationEvent( (ControllableDevice) device, isDischargeOn( oldResponse.storageMode() ),
                                                isDischargeEnabled(),
                                                isChargeActive( oldResponse.sleepMode(), oldResponse.hasCharge(),
                                                                oldResponse.hasDischarge() ), isChargeAllowed(),
                                                isSleepModeOn( oldResponse.sleepMode() ), isIsolationOn(),
                                                PresentState.PRESENT == oldResponse.presentState(),
                                                PresentState.PRESENT == getBatteryPresence() );

                if ( !device.fireDeviceEvent( event ) )
                {
                    log.warning( "Failed to fire event " + event );
                }
            }
        }

        log.exiting( toString(), "handlePreconditions" );

        return true; // monitors the state of the device
    }

    /**
     * Update a value and raise event if state is changed
     * 
     * @param property to update
     * @param val of new value
     * @return true unless failure to send event
     */
    private boolean handleValue( final BatteryProperty property, final int val )
    {
        // Shared store for plain integer readings: it keeps the latest value with its receive time
        // and fires a BatteryIntPairEvent only when the value differs from the one it replaces.
        final LongPair status = new LongPair( val, Calendar.getInstance().getTimeInMillis() ), old;

        if ( ( old = latestValues.put( property, status ) ) != null && old.first != status.first )
        {
            final BatteryIntPairEvent event =
                    new BatteryIntPairEvent( (ControllableDevice) device, property, (int) old.first, (int) status.first );

            if ( !device.fireDeviceEvent( event ) )
            {
                log.warning( "Failed to fire event " + event );

                // The new value stays stored even when the event fails. handleMessage ignores this
                // result, while sendGetRatedCapacity passes it on to its caller.
                return false;
            }
        }

        return true;
    }

    /**
     * @see #getBatteryParameter(BatteryStateParam)
     * @param param to find
     * @return param's test
     */
    private ParameterTest getParameterTest( final BatteryStateParam param )
    {
        // containsKey and put are separate steps on a plain EnumMap, so both run under paramBusy,
        // the lock handleMessage uses. The exception fires only if an entry appeared between them.
        synchronized ( paramBusy )
        {
            if ( !paramTests.containsKey( param ) )
            {
                ParameterTest old = paramTests.put( param, new ParameterTest( new ParameterItem( param ) ) );

                if ( null != old )
                {
                    throw new IllegalStateException( "Test for " + param + " already exists " + old + " for " + toString() );
                }
            }

            // Returns the same ParameterTest on every call for a parameter, so the item that
            // handleMessage updates is the one the caller waits on.
            return paramTests.get( param );
        }
    }

    /**
     * @see #getBatteryProfileItem(BatteryProfileType, ChargeProfileParam)
     * @param prof of item
     * @param item to find
     * @return param's test
     */
    private ProfileTest getProfileTest( final BatteryProfileType prof, final ChargeProfileParam item )
    {
        // Generic parameters go through getParameterTest instead; ProfileItem's constructor
        // refuses the same value again.
        if ( BatteryProfileType.GENERIC_PARAMS == prof )
        {
            throw new IllegalArgumentException( prof + " is not a legal value!" );
        }

        // The per-profile map is created on first use, and entries inside it likewise, under
        // paramBusy like getParameterTest.
        synchronized ( paramBusy )
        {
            if ( !profileTests.containsKey( prof ) )
            {
                EnumMap<ChargeProfileParam, ProfileTest> old =
                        profileTests.put( prof, new EnumMap<ChargeProfileParam, ProfileTest>( ChargeProfileParam.class ) );

                if ( null != old )
                {
                    throw new IllegalStateException( "Map for " + prof + " already exists " + old + " for " + toString() );
                }
            }

            EnumMap<ChargeProfileParam, ProfileTest> map = profileTests.get( prof );

            if ( !map.containsKey( item ) )
            {
                ProfileTest old = map.put( item, new ProfileTest( new ProfileItem( prof, item ) ) );

                if ( null != old )
                {
                    throw new IllegalStateException( "Test for " + prof + "," + item + " already exists " + old + " for "
                                                     + toString() );
                }
            }

            // One ProfileTest per profile and item pair, kept for the life of this object;
            // handleMessage looks up this same instance to deliver a BatteryProfileReport.
            return map.get( item );
        }
    }

    /**
     * Ensure value is pulled if not available
     * 
     * @param msgId to update
     * @throws IllegalStateException if update fails
     */
    private void ensureValueFresh( final BatteryProperty msgId )
    {
        // Never null, because the constructor seeds every BatteryProperty; a first value of -1 is
        // that seed and means nothing has been reported yet.
        LongPair val = latestValues.get( msgId );

        // The seed's timestamp lies far in the past, so an unreported value also fails
        // isWithinDelay and goes through the poll loop.
        if ( -1L == val.first || !device.isWithinDelay( val.second ) )
        {
            // Spreads polling over one time base: with a time base of 1000 and a timestamp of 100,
            // up to 10 queries are sent, each followed by a 110 ms sleep. A time base shorter than
            // the timestamp gives a budget of 0, and the check after the loop throws at once.
            long retries = device.getTimeBase() / device.getTimestamp();

            // Only the timestamp is checked again, so the loop ends as soon as any reply for this
            // property is stored, whether through handleMessage or through the direct store in
            // sendGetRatedCapacity.
            while ( !device.isWithinDelay( latestValues.get( msgId ).second ) && retries > 0 )
            {
                try
                {
                    // A query goes out on every pass, so a lost reply is covered by the next pass.
                    if ( !requestValue( msgId ) )
                    {
                        throw new IllegalStateException( "Error refreshing" );
                    }
                }
                catch ( IOException e )
                {
                    throw new IllegalStateException( "Error refreshing", e );
                }

                try
                {
                    // Waits one timestamp interval plus 10 ms between queries, giving the reply
                    // time to arrive before the next check.
                    Thread.sleep( device.getTimestamp() + 10 );
                }
                catch ( InterruptedException e )
                {
                    // The interrupt is logged, the flag is restored and polling stops.
                    log.logp( Level.SEVERE, "Thread", "sleep", "THROW", e );

                    Thread.currentThread().interrupt();

                    throw new IllegalStateException( "Interrupted waiting for " + msgId + " response", e );
                }

                retries--;
            }

            // The timestamp is tested after the loop, so a value still stale once the budget ran out
            // throws here.
            if ( !device.isWithinDelay( latestValues.get( msgId ).second ) )
            {
                throw new IllegalStateException( "Timedout waiting for " + msgId + " response" );
            }
        }
    }

    public static boolean isValid( final long status )
    {
        // Tests bit 3 of the low status byte; isShuntActive and the ExternalShuntEvent flags both
        // come from this check.
        return StatusFlagsBase.isBit3Set( (byte) ( status & 0xFF ) );
    }

    /**
     * Send a storage mode preconditions set command.
     * 
     * @param set true to set else turn off
     * @return true unless sendMessage() failure
     */
    private boolean sendStorageMode( boolean set ) throws IOException
    {
        // true sends FORCED and false sends OFF; the storage mode ON is never sent from here.
        return device.sendMessage( new OutputConditionsCommand( device.getDeviceId(),
                                                                set ? StorageMode.FORCED : StorageMode.OFF ) );
    }

    private boolean requestValue( final BatteryProperty property ) throws IOException
    {
        // Maps each property to the query whose reply refreshes it. Charging, discharging and
        // current share one query, and estimated capacity and health share another.
        boolean retval = false;

        switch ( property )
        {
            case BATTERY_CHARGING:
            case BATTERY_DISCHARGING:
            case BATTERY_CURRENT:
                retval = device.sendMessage( new BatteryCurrentQuery( device.getDeviceId() ) );
                break;
            case BATTERY_VOLTAGE:
                retval = device.sendMessage( new BatteryVoltageQuery( device.getDeviceId() ) );
                break;
            case BATTERY_RATED_CAPACITY:
                // Rated capacity has its own path, which either sends a hash query or reads a
                // device value slot directly, depending on ratedCapSupport.
                retval = sendGetRatedCapacity();
                break;
            case ESTIMATED_CAPACITY:
            case BATTERY_HEALTH:
                retval = device.sendMessage( new BatEstCapacityQuery( device.getDeviceId() ) );
                break;
            case BATTERY_ISOLATION:
                retval = device.sendMessage( new BatteryPreconditionsGet( device.getDeviceId() ) );
                break;
            case EXTERNAL_SHUNT:
                retval = device.sendMessage( new StatusFlagsQuery( device.getDeviceId() ) );
                break;
            case BATTERY_TIME2CHARGE:
                retval = device.sendMessage( new TimeToChargeQuery( device.getDeviceId() ) );
                break;
            case BATTERY_TIME2DISCHARGE:
                retval = device.sendMessage( new TimeToDischargeQuery( device.getDeviceId() ) );
                break;
            case STATE_OF_CHARGE:
                retval = device.sendMessage( new StateOfChargeQuery( device.getDeviceId() ) );
                break;
            default:
                // A property with no query listed here throws, so ensureValueFresh on it ends in
                // IllegalArgumentException.
                throw new IllegalArgumentException( "Unknown " + property );
        }

        return retval;
    }

    /**
     * Send a set rated capacity command.
     * 
     * @param rated to set
     * @return true unless sendMessage() failure
     */
    private boolean sendRatedCapacity( final int rated ) throws IOException
    {
        // Returns only whether the command was sent; setRatedCapacity confirms the change by
        // reading the value back.
        return device.sendMessage( new BatteryCapacityEstimateCommand( device.getDeviceId(), rated ) );
    }

    private boolean sendGetRatedCapacity() throws IOException
    {
        // This branch is reached only after a SOC_STATE_HASH nack arrived while support was
        // unknown; before that, and once support is confirmed, the hash query below is sent.
        if ( FeatureSupport.FEAT_SUP_UNSUPPORTED == ratedCapSupport )
        {
            // older firmware: read the rated capacity from a fixed value slot
            if ( ( device instanceof CompositeDevice ) && device instanceof ValueDevice )
            {
                // Each listed firmware build keeps the capacity in its own value slot. The slot is
                // read synchronously and stored at once, so no reply message is awaited.
                if ( 1 == device.getSoftwareMajor() && 0 == device.getSoftwareMinor()
                     && 3465 == device.getSoftwareBuild() )
                {
                    final int passedCap = ( (ValueDevice) device ).getValue( 0xB1 );

                    log.exiting( toString(), "sendGetBattRatedCap", "1.0, " + passedCap );

                    return handleValue( BatteryProperty.BATTERY_RATED_CAPACITY, passedCap );
                }

                if ( 1 == device.getSoftwareMajor() && 1 == device.getSoftwareMinor()
                     && 3513 == device.getSoftwareBuild() )
                {
                    final int passedCap = ( (ValueDevice) device ).getValue( 0xB2 );

                    log.exiting( toString(), "sendGetBattRatedCap", "1.1, " + passedCap );

                    return handleValue( BatteryProperty.BATTERY_RATED_CAPACITY, passedCap );
                }

                // For this major and minor pair, any build from the given number on uses the same
                // slot.
                if ( 1 == device.getSoftwareMajor() && 2 == device.getSoftwareMinor()
                     && 3776 <= device.getSoftwareBuild() )
                {
                    final int passedCap = ( (ValueDevice) device ).getValue( 0xBA );

                    log.exiting( toString(), "sendGetBattRatedCap", "1.2, " + passedCap );

                    return handleValue( BatteryProperty.BATTERY_RATED_CAPACITY, passedCap );
                }
            }

            // Reached when the feature is unsupported and the device is not both a CompositeDevice
            // and a ValueDevice, or runs none of the listed builds.
            throw new IllegalStateException( "Internal error" );
        }

        // The reply is a SocStateHashResponse whose socState equals ratedCapId; handleMessage then
        // marks the feature supported and stores the capacity.
        return device.sendMessage( new SocStateHashQuery( device.getDeviceId(), "RATED_CAP_MAH" ) );
    }

    /**
     * Send an external shunt detection reset.
     * 
     * @return true unless sendMessage failure
     */
    private boolean sendShuntReset() throws IOException
    {
        // Only sends the reset; the cached EXTERNAL_SHUNT value stays as it is until the next
        // status flags response.
        return device.sendMessage( new StatusFlagsReset( device.getDeviceId() ) );
    }

    /**
     * Output-condition defaults used until the first OutputConditionsResponse; with them,
     * isChargeAllowed and isDischargeEnabled both return true.
     */
    private OutputConditionsItem.SleepMode chargeMode = SleepMode.ON;
    private OutputConditionsItem.StorageMode dischargeMode = StorageMode.ON;
    private boolean chargeAllowed = true, dischargeAllowed = true;

    /**
     * Dead band for current readings: values from -threshold to threshold count as neither
     * charging nor discharging. It is changed only through setThreshold.
     */
    private int threshold = 500; 

    public int getRatedCapacity()
    {
        // Goes through getValue, so a stale or unreported capacity triggers sendGetRatedCapacity
        // before the value is returned.
        return getValue( BatteryProperty.BATTERY_RATED_CAPACITY );
    }

    int getBatteryParameter( final BatteryStateParam param )
    {
        log.entering( className + "(" + device + ")", "getBatteryParameter", "param=" + param );

        // Throws only after a DATA_ID_BATTERY_PARAMS nack arrived while support was unknown; while
        // support is still unknown, the query is attempted.
        if ( FeatureSupport.FEAT_SUP_UNSUPPORTED == paramSupport )
        {
            throw new UnsupportedOperationException( toString() + " does not support battery parameters(" + param
                                                     + ")!" );
        }

        // Rated capacity is read through getRatedCapacity, and its reply is routed by
        // handleMessage to latestValues instead of a ParameterTest.
        if ( BatteryStateParam.RATED_CAPACITY_MAH == param )
        {
            throw new IllegalArgumentException( "For battery capacity use \"getBatteryRatedCapacity\"" );
        }

        final ParameterTest test = getParameterTest( param );

        // The item's trySend sends a GenericParamsQuery, and handleMessage sets the reply on this
        // same item because getParameterTest registered it. A false result becomes
        // IllegalStateException.
        if ( !device.queryItemDefault( test.item ) )
        {
            throw new IllegalStateException( "Error getting " + param + " for " + toString() + "!" );
        }

        // Read under the item's lock, which setValue in handleMessage also takes.
        final int retval = test.item.getValue();

        log.exiting( className + "(" + device + ")", "getBatteryParameter", retval );

        return retval;
    }

    int getBatteryProfileItem( final BatteryProfileType prof, final ChargeProfileParam item )
    {
        log.entering( className + "(" + device + ")", "getBatteryProfileItem", "prof=" + prof + ",i=" + item );

        if ( FeatureSupport.FEAT_SUP_UNSUPPORTED == paramSupport )
        {
            throw new UnsupportedOperationException( toString() + " does not support battery profiles(" + prof + ","
                                                     + item + ")!" );
        }

        if ( BatteryProfileType.GENERIC_PARAMS == prof )
        {
            throw new IllegalArgumentException( prof + " is not a legal value!" );
        }

        final ProfileTest test = getProfileTest( prof, item );

        // ProfileItem.trySend sends a BatteryProfileQuery, and handleMessage delivers the matching
        // BatteryProfileReport to this same item.
        if ( !device.queryItemDefault( test.item ) )
        {
            throw new IllegalStateException( "Error getting " + prof + ", " + item + " for " + toString() + "!" );
        }

        final int retval = test.item.getValue();

        log.exiting( className + "(" + device + ")", "getBatteryProfileItem", retval );

        return retval;
    }

    /**
     * @return latest reported value or query if not available or stale
     * @param msgId to of the desired state
     * @throws IllegalStateException if update query fails
     * @see #ensureValueFresh(BatteryProperty)
     */
    public int getValue( final BatteryProperty msgId )
    {
        ensureValueFresh( msgId );

        // ensureValueFresh throws unless a fresh reading is stored, so this returns that reading;
        // the cast narrows the long back to the int, short or byte it was stored from.
        return (int) latestValues.get( msgId ).first;
    }

    public boolean setRatedCapacity( final int rated )
    {
        // Zero is rejected as well, since a rated capacity of 0 makes getStateOfCharge divide by zero.
        if ( rated <= 0 )
        {
            throw new IllegalArgumentException( "Rated capacity must be positive" );
        }

        // Captured before the change so the closing BATTERY_HEALTH event can report the state of
        // charge before and after; this needs both capacities to be readable first.
        final int soc = getStateOfCharge();

        // Each pass sleeps twice for two timestamps, so dividing by four keeps the total wait near
        // one time base: a time base of 2000 and a timestamp of 100 give 5 passes.
        long retries = device.getTimeBase() / ( device.getTimestamp() * 4 );

        // getValue may itself send queries when the stored capacity is stale, so each check can
        // block for up to ensureValueFresh's own budget.
        while ( getValue( BatteryProperty.BATTERY_RATED_CAPACITY ) != rated )
        {
            try
            {
                // The command and the read-back are both sent on every pass, so a lost command or
                // reply is covered by the next pass.
                if ( !sendRatedCapacity( rated ) )
                {
                    throw new IllegalStateException( "Error sending set rated capacity" );
                }
            }
            catch ( IOException e )
            {
                throw new IllegalStateException( "Error sending set rated capacity", e );
            }

            try
            {
                Thread.sleep( device.getTimestamp() * 2 );
            }
            catch ( InterruptedException e )
            {
                // An interrupted sleep is logged, and the pass continues with the read-back.
                log.logp( Level.SEVERE, "Thread", "sleep", "THROW", e );
            }

            try
            {
                if ( !sendGetRatedCapacity() )
                {
                    throw new IllegalStateException( "Error sending get rated capacity" );
                }
            }
            catch ( IOException e )
            {
                throw new IllegalStateException( "Error sending get rated capacity", e );
            }

            try
            {
                Thread.sleep( device.getTimestamp() * 2 );
            }
            catch ( InterruptedException e )
            {
                log.logp( Level.SEVERE, "Thread", "sleep", "THROW", e );
            }

            retries--;

            // Throws only once the budget is spent and the value still differs; a match seen here
            // ends the loop at the next condition check.
            if ( retries <= 0 && getValue( BatteryProperty.BATTERY_RATED_CAPACITY ) != rated )
            {
                throw new IllegalStateException( "Timedout waiting for battery rated cap response" );
            }
        }

        // Returns whether the event fired. Example: an estimated 3000 against a rated 4000 gives
        // 75, and after setting 6000 the same estimate gives 50, so the event carries 75 then 50.
        return device.fireDeviceEvent( new BatteryIntPairEvent( (ControllableDevice) device,
                                                             BatteryProperty.BATTERY_HEALTH, soc, getStateOfCharge() ) );
    }

    boolean setBatteryParameter( final BatteryStateParam param, final int val )
    {
        log.entering( className + "(" + device + ")", "setBatteryParameter", "param=" + param + ", v=" + val );

        if ( FeatureSupport.FEAT_SUP_UNSUPPORTED == paramSupport )
        {
            throw new UnsupportedOperationException( device + " does not support battery parameters(" + param + ","
                                                     + val + ")!" );
        }

        if ( BatteryStateParam.RATED_CAPACITY_MAH == param )
        {
            throw new IllegalArgumentException( "For battery capacity use \"setBatteryRatedCapacity\"" );
        }

        // BATTERY_PROFILE is the only generic parameter this method writes; every other value
        // throws.
        if ( BatteryStateParam.BATTERY_PROFILE != param )
        {
            throw new IllegalArgumentException( "Currently only battery profile is supported for setting!" );
        }

        // paramBusy lets one write run at a time: a second writer waits up to one time base for
        // the notifyAll in the finally block below, then throws if the flag is still set.
        synchronized ( paramBusy )
        {
            if ( paramBusy.get() )
            {
                // previous operation in progress
                try
                {
                    paramBusy.wait( device.getTimeBase() );
                }
                catch ( InterruptedException e )
                {
                    // An interrupted wait is logged, and the busy check that follows decides
                    // whether to throw.
                    log.logp( Level.WARNING, paramBusy.toString(), "wait", "THROW", e );
                }

                if ( paramBusy.get() )
                {
                    throw new IllegalStateException(
                                                     "Timedout waiting for previous param operation (setBatteryParameter,"
                                                             + param + "," + val + ")" );
                }
            }

            // Set inside the monitor, so the check and the set form one step for competing
            // writers.
            paramBusy.set( true );
        }

        final ParameterTest test = getParameterTest( param );

        // Stores the requested value and backdates the item's timestamp, so a reading from before
        // this call does not carry a current time.
        test.setValue( val );

        try
        {
            // ParameterTest.trySend sends a GenericParamsCommand. isSatisfied needs the item
            // satisfied and its reported value equal to the requested one, so success means the
            // device reported the new value.
            if ( !device.queryItemDefault( test ) )
            {
                throw new IllegalStateException( "Error setting " + param + " to " + val + " for " + toString() + "!" );
            }
        }
        finally
        {
            // Runs on success and on failure, so a failed write never leaves later writers blocked
            // on paramBusy.
            synchronized ( paramBusy )
            {
                paramBusy.set( false );
                paramBusy.notifyAll();
            }
        }

        log.exiting( className + "(" + device + ")", "setBatteryParameter", true );

        return true;
    }

    boolean setBatteryProfileItem( final BatteryProfileType prof, final ChargeProfileParam item, final int val )
    {
        log.entering( className + "(" + device + ")", "setBatteryProfileItem", "prof=" + prof + ",i=" + item + ",v="
                                                                               + val );

        if ( FeatureSupport.FEAT_SUP_UNSUPPORTED == paramSupport )
        {
            throw new UnsupportedOperationException( toString() + " does not support battery profiles(" + prof + ","
                                                     + item + "," + val + ")!" );
        }

        if ( BatteryProfileType.GENERIC_PARAMS == prof )
        {
            throw new IllegalArgumentException( prof + " is not a legal value!" );
        }

        // Same busy protocol as setBatteryParameter; parameter writes and profile writes share one
        // flag, so they also exclude each other.
        synchronized ( paramBusy )
        {
            if ( paramBusy.get() )
            {
                // previous operation in progress
                try
                {
                    paramBusy.wait( device.getTimeBase() );
                }
                catch ( InterruptedException e )
                {
                    log.logp( Level.WARNING, paramBusy.toString(), "wait", "THROW", e );
                }

                if ( paramBusy.get() )
                {
                    throw new IllegalStateException(
                                                     "Timedout waiting for previous param operation (setBatteryParameter,"
                                                             + prof + "," + item + "," + val + ")" );
                }
            }

            paramBusy.set( true );
        }

        final ProfileTest test = getProfileTest( prof, item );

        // Stores the requested value and backdates the profile item's timestamp, as in the
        // parameter path.
        test.setValue( val );

        try
        {
            // ProfileTest.trySend sends a BatteryProfileCommand, and success needs the profile
            // item's reported value to match the requested one.
            if ( !device.queryItemDefault( test ) )
            {
                throw new IllegalStateException( "Error setting " + prof + "," + item + " to " + val + " for " + toString()
                                                 + "!" );
            }
        }
        finally
        {
            // Clears the flag and wakes waiting writers whatever the outcome.
            synchronized ( paramBusy )
            {
                paramBusy.set( false );
                paramBusy.notifyAll();
            }
        }

        log.exiting( className + "(" + device + ")", "setBatteryParameter", true );

        return true;
    }

    /**
     * Remember the currently un-supported states.
     * 
     * @param msg query nack received
     * @return true if the nack marked a feature as unsupported
     */
    boolean processQNack( final NackMessage msg )
    {
        log.entering( className + "(" + device + ")", "processQNack", msg );

        boolean retval = false;

        // Each branch moves a feature only from unknown to unsupported; a nack for a feature whose
        // state is already known returns false and leaves it as is.
        if ( DataId.DATA_ID_SOC_STATE_HASH == msg.getDataId() )
        {
            if ( FeatureSupport.FEAT_SUP_UNKNOWN == ratedCapSupport )
            {
                // From here on, sendGetRatedCapacity takes the value-slot path instead of sending
                // the hash query.
                ratedCapSupport = FeatureSupport.FEAT_SUP_UNSUPPORTED;

                retval = true;

                log.exiting( className + "(" + device + ")", "processQNack", "true soc" );
            }
        }
        else if ( DataId.DATA_ID_BATTERY_PARAMS == msg.getDataId() )
        {
            if ( FeatureSupport.FEAT_SUP_UNKNOWN == paramSupport )
            {
                // From here on, parameter and profile reads and writes throw
                // UnsupportedOperationException.
                paramSupport = FeatureSupport.FEAT_SUP_UNSUPPORTED;

                retval = true;

                log.exiting( className + "(" + device + ")", "processQNack", "true bat param" );
            }
        }
        else if ( DataId.DATA_ID_STATUS_FLAGS == msg.getDataId() )
        {
            if ( FeatureSupport.FEAT_SUP_UNKNOWN == statusSupport )
            {
                // isShuntEnabled and isShuntActive now return false without querying, though a
                // later status flags response still sets support.
                statusSupport = FeatureSupport.FEAT_SUP_UNSUPPORTED;

                retval = true;

                log.exiting( className + "(" + device + ")", "processQNack", "true stat flags" );
            }
        }

        // Logs the exit for the false path, so each call logs exactly one exit.
        if ( !retval )
        {
            log.exiting( className + "(" + device + ")", "processQNack", false );
        }

        return retval;
    }

    /**
     * Handle the supported operations.
     * 
     * @param msg to handle
     * @return true if the message was handled
     */

    boolean handleMessage( final Message2 msg )
    {
        // Only command responses, query responses and announcements are taken; every other type
        // returns false so other handlers can take it.
        if ( MessageType.MSG_CMD_RESP != msg.getType() && MessageType.MSG_QUERY_RESP != msg.getType()
             && MessageType.MSG_ANNOUNCE != msg.getType() )
        {
            return false;
        }

        // Each case casts to the response class for its data id, and the result tells the caller
        // whether this object consumed the message.
        switch ( msg.getDataId() )
        {
            case DATA_ID_OUTPUTS_CONDTNS:
            {
                return handlePreconditions( (OutputConditionsResponse) msg );
            }
            case DATA_ID_STATUS_FLAGS:
            {
                return handleStatusFlags( (StatusFlagsResponse) msg );
            }
            case DATA_ID_BATTERY_CURRENT:
            {
                return handleBatteryCurrent( (BatteryCurrentResponse) msg );
            }
            case DATA_ID_BATTERY_VOLTAGE:
            {
                // handleValue's result is ignored, so these cases report the message handled even
                // when the event failed to fire.
                handleValue( BatteryProperty.BATTERY_VOLTAGE, ( (BatteryVoltageResponse) msg ).getValue() );

                return true;
            }
            case DATA_ID_BAT_EST_CAPACTY:
            {
                handleValue( BatteryProperty.ESTIMATED_CAPACITY, ( (BatEstCapacityResponse) msg ).getValue() );

                return true;
            }
            case DATA_ID_SOC_STATE_HASH:
            {
                final SocStateHashResponse response = (SocStateHashResponse) msg;

                // Other hashed names on the same data id fall through to break and return false.
                if ( ratedCapId == response.socState() )
                {
                    ratedCapSupport = FeatureSupport.FEAT_SUP_SUPPORTED;

                    handleValue( BatteryProperty.BATTERY_RATED_CAPACITY, response.socHash() );

                    return true;
                }
                break;
            }
            case DATA_ID_TIME2CHARGE:
                handleValue( BatteryProperty.BATTERY_TIME2CHARGE, ( (TimeToChargeResponse) msg ).getValue() );
                return true;
            case DATA_ID_TIME2DISCHARGE:
                handleValue( BatteryProperty.BATTERY_TIME2DISCHARGE, ( (TimeToDischargeResponse) msg ).getValue() );
                return true;
            case DATA_ID_STATE_OF_CHARGE:
                handleValue( BatteryProperty.STATE_OF_CHARGE, ( (StateOfChargeResponse) msg ).getValue() );
                return true;

            case DATA_ID_BATTERY_PARAMS:
            {
                final BatteryProfileItem response = (BatteryProfileItem) msg;

                final BatteryProfileType prof = response.profile();

                if ( BatteryProfileType.GENERIC_PARAMS == prof )
                {
                    final GenericParamsResponse genericResp = (GenericParamsResponse) response;

                    final BatteryStateParam param = genericResp.getParamType();

                    switch ( param )
                    {
                        case RATED_CAPACITY_MAH:
                            paramSupport = FeatureSupport.FEAT_SUP_SUPPORTED;

                            // The capacity is taken from getParamSize, and the reply also confirms
                            // that battery parameters are supported.
                            handleValue( BatteryProperty.BATTERY_RATED_CAPACITY, genericResp.getParamSize() );

                            return true;
                        case BATTERY_PROFILE:
                        case SOC_VERSION:
                        case ESTIMATED_CAPACITY_COUNT:
                        case VOLTAGE_ADJUST_PCNTG:
                        case VOLTAGE_ADJ_THRESHOLD_PCT:
                        case SYNC_WINDOW_MA:
                        case SYNC_WINDOW_MSEC:
                        case HYSTERISYS_MSEC:
                        case CHECKSUM:
                        case ESTIMATED_CAPACITY0_MAH:
                        case ESTIMATED_CAPACITY1_MAH:
                        case ESTIMATED_CAPACITY2_MAH:
                            // A value is delivered only when a ParameterTest already exists, that
                            // is, after getBatteryParameter or setBatteryParameter asked for it;
                            // unsolicited reports return false.
                            synchronized ( paramBusy )
                            {
                                if ( paramTests.containsKey( param ) )
                                {
                                    paramTests.get( param ).item.setValue( genericResp.getParamSize() );

                                    return true;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
                else
                {
                    // Every non-generic profile reply is cast to BatteryProfileReport, and only
                    // the pairs already created by getProfileTest receive the value.
                    final BatteryProfileReport report = (BatteryProfileReport) response;

                    synchronized ( paramBusy )
                    {
                        if ( profileTests.containsKey( prof ) )
                        {
                            final ChargeProfileParam item = report.reportedParam();

                            final EnumMap<ChargeProfileParam, ProfileTest> map = profileTests.get( prof );

                            if ( map.containsKey( item ) )
                            {
                                // setValue also calls resetTimestamp on the item, which is what a
                                // waiting reader or write runner sees as the fresh reply.
                                map.get( item ).item.setValue( report.reportedValue() );

                                return true;
                            }
                        }
                    }
                }
                break;
            }
            default:
                break;
        }

        return false;
    }

    public boolean setStorageMode( boolean storage )
    {
        try
        {
            // Only sends the command; the new mode shows in dischargeMode after the next
            // OutputConditionsResponse.
            if ( !sendStorageMode( storage ) )
            {
                throw new IllegalStateException( "Error sending set storage mode" );
            }
        }
        catch ( IOException e )
        {
            throw new IllegalStateException( "Error sending set storage mode", e );
        }

        return true;
    }

    public int getStateOfCharge()
    {
        // Integer percentage, truncated: an estimated 1500 of a rated 2000 gives 75, and 1999 of
        // 2000 gives 99. Multiplying before dividing keeps the whole-percent precision.
        return getValue( BatteryProperty.ESTIMATED_CAPACITY ) * 100 / getRatedCapacity();
    }

    public boolean setThreshold( int threshold )
    {
        // Zero is accepted and makes any nonzero current count as charging or discharging; only
        // negative values throw.
        if ( threshold < 0 )
        {
            throw new IllegalArgumentException( "Threshold must be positive" );
        }

        this.threshold = threshold;

        return true;
    }

    boolean processCNack( final NackMessage msg )
    {
        log.entering( className + "(" + device + ")", "processCNack", msg );

        boolean retval = false;

        // Only status flags command nacks are handled; every other data id returns false.
        if ( DataId.DATA_ID_STATUS_FLAGS == msg.getDataId() )
        {
            log.fine( "status flags cmd NAck " + msg );

            if ( FeatureSupport.FEAT_SUP_UNKNOWN == statusSupport )
            {
                statusSupport = FeatureSupport.FEAT_SUP_UNSUPPORTED;

                retval = true;

                log.exiting( className + "(" + device + ")", "processCNack", "true stat flags" );
            }
            else
            {
                // A nack that arrives after support is known leaves statusSupport unchanged and is
                // only logged.
                log.warning( "Nack not handled " + msg );
            }
        }

        if ( !retval )
        {
            log.exiting( className + "(" + device + ")", "processCNack", false );
        }

        return retval;
    }

    public boolean isCharging()
    {
        // Reads a fresh current through getValue, which may query the device and block.
        return exceedsThreshold( getValue( BatteryProperty.BATTERY_CURRENT ) );
    }

    public boolean isDischarging()
    {
        return isBelowThreshold( getValue( BatteryProperty.BATTERY_CURRENT ) );
    }

    public boolean isDischargeEnabled()
    {
        // Uses the storage mode cached from the last OutputConditionsResponse, or the ON default,
        // without sending any query.
        return isDischargeOn( dischargeMode );
    }

    public boolean isChargeAllowed()
    {
        // Uses the cached mode and flags without a refresh, so before the first report this
        // returns true from the defaults.
        return isChargeActive( chargeMode, chargeAllowed, dischargeAllowed );
    }

    public boolean isIsolationOn()
    {
        // Refreshes BATTERY_ISOLATION first, sending BatteryPreconditionsGet when stale; the reply
        // updates chargeMode through handlePreconditions before it is read.
        ensureValueFresh( BatteryProperty.BATTERY_ISOLATION );

        return isSleepModeOn( chargeMode );
    }

    public boolean isShuntEnabled()
    {
        // Until a status flags response confirms support, returns false without querying, whether
        // support is unknown or unsupported.
        if ( FeatureSupport.FEAT_SUP_SUPPORTED != statusSupport )
        {
            return false;
        }

        ensureValueFresh( BatteryProperty.EXTERNAL_SHUNT );

        // Decodes the low byte of the cached status as a detection state.
        return isDetected( latestValues.get( BatteryProperty.EXTERNAL_SHUNT ).first );
    }

    public boolean isShuntActive()
    {
        if ( FeatureSupport.FEAT_SUP_SUPPORTED != statusSupport )
        {
            return false;
        }

        ensureValueFresh( BatteryProperty.EXTERNAL_SHUNT );

        // Tests bit 3 of the cached status's low byte through isValid.
        return isValid( latestValues.get( BatteryProperty.EXTERNAL_SHUNT ).first );
    }

    boolean resetShuntDetection()
    {
        try
        {
            // A send that returns false and an IOException both become IllegalStateException;
            // otherwise the result is true.
            if ( !sendShuntReset() )
            {
                throw new IllegalStateException( "Error sending external shunt detection reset!" );
            }

            return true;
        }
        catch ( IOException e )
        {
            throw new IllegalStateException( "Error sending external shunt detection reset!", e );
        }
    }

    public PresentState getBatteryPresence()
    {
        // presence starts as UNKNOWN and changes only in handlePreconditions, so this refresh is
        // what lets it report a real state.
        ensureValueFresh( BatteryProperty.BATTERY_ISOLATION );

        return presence;
    }

    boolean hasStatusFlags()
    {
        return FeatureSupport.FEAT_SUP_SUPPORTED == statusSupport;
    }

    /**
     * Owning device, used to send messages, fire events and time queries; the inner query classes
     * are bound to it as their enclosing instance.
     */
    protected CanDeviceQuery device;

    private OutputConditionsItem.PresentState presence = PresentState.UNKNOWN;

    /**
     * One ParameterTest per generic parameter, created on first use and never removed; guarded by
     * the paramBusy monitor.
     */
    private EnumMap<BatteryStateParam, ParameterTest> paramTests =
            new EnumMap<BatteryStateParam, ParameterTest>( BatteryStateParam.class );
    /**
     * Nested first by profile and then by profile item; guarded by the paramBusy monitor like
     * paramTests.
     */
    private EnumMap<BatteryProfileType, EnumMap<ChargeProfileParam, ProfileTest>> profileTests =
            new EnumMap<BatteryProfileType, EnumMap<ChargeProfileParam, ProfileTest>>( BatteryProfileType.class );

    /**
     * Serves two roles: its boolean marks a write in progress, and its monitor guards paramTests,
     * profileTests and the busy wait.
     */
    private AtomicBoolean paramBusy = new AtomicBoolean( false );

    /**
     * Latest value and receive time per property, as LongPair first and second; wrapped as a
     * synchronized map so that put returns the replaced pair atomically.
     */
    private Map<BatteryProperty, LongPair> latestValues =
            Collections.synchronizedMap( new EnumMap<BatteryProperty, LongPair>( BatteryProperty.class ) );

    /**
     * Each feature starts unknown; a nack moves it to unsupported only from unknown, and a
     * matching response moves it to supported.
     */
    private FeatureSupport ratedCapSupport = FeatureSupport.FEAT_SUP_UNKNOWN, paramSupport =
            FeatureSupport.FEAT_SUP_UNKNOWN, statusSupport = FeatureSupport.FEAT_SUP_UNKNOWN;

    BatteryManagementDevice( final CanDeviceQuery owner )
    {
        super();

        // Rejects a null owner and one that is not a ControllableDevice, since building events
        // casts the device to that type.
        if ( null == owner )
        {
            throw new NullPointerException( "Owner device cannot be null!" );
        }
        else if ( !( owner instanceof ControllableDevice ) )
        {
            throw new IllegalArgumentException( "Owner must be a BatteryManagementDevice" );
        }

        device = owner;

        Calendar today = Calendar.getInstance();

        today.set( 2000, 1, 1, 1, 1, 1 );

        // Seeds every property with -1 and a fixed, long-past time, so no lookup returns null and
        // the first getValue for each property finds it stale and queries.
        for ( final BatteryProperty msgId : BatteryProperty.values() )
        {
            latestValues.put( msgId, new LongPair( -1, today.getTimeInMillis() ) );
        }
    }

    /**
     * Read item for one generic parameter: trySend asks the device for it, and handleMessage
     * stores the reply through setValue.
     */
    private class ParameterItem extends TimedQueryItem
    {
        private int value;

        private BatteryStateParam parameter;

        ParameterItem( final BatteryStateParam param )
        {
            // TimedQueryItem is an inner class of CanDeviceQuery, so the qualified super call
            // binds this item to the owning device's instance.
            BatteryManagementDevice.this.device.super();

            parameter = param;
        }

        synchronized boolean setValue( final int val )
        {
            value = val;

            // Returns resetTimestamp's result, so the stored value is marked as just received.
            return resetTimestamp();
        }

        @Override
        public boolean trySend()
        {
            return device.sendMessage( new GenericParamsQuery( device.getDeviceId(), parameter ) );
        }

        synchronized int getValue()
        {
            return value;
        }

        synchronized void touch()
        {
            Calendar today = Calendar.getInstance();

            // Backdates the timestamp to a fixed past time; only five fields are set, so seconds
            // and milliseconds keep the current time's values.
            today.set( 2000, 1, 1, 1, 1 );

            timestamp = today.getTimeInMillis();
        }

        BatteryStateParam getParameter()
        {
            return parameter;
        }

        @Override
        public String toString()
        {
            return getClass().getName() + "(" + super.toString() + ",p=" + parameter + ",v=" + value + ")";
        }
    }

    /**
     * Write runner for one generic parameter: value holds the requested setting and item holds
     * what the device last reported.
     */
    private class ParameterTest extends QueryRunner
    {
        private int value;
        ParameterItem item;

        ParameterTest( final ParameterItem item )
        {
            BatteryManagementDevice.this.device.super();

            this.item = item;
        }

        @Override
        public boolean isSatisfied()
        {
            // Satisfied only when the read item is satisfied and reports exactly the requested
            // value; any other reported value keeps the runner unsatisfied.
            return item.isSatisfied() && item.getValue() == value;
        }

        synchronized boolean setValue( final int val )
        {
            value = val;

            // Backdating the item makes it wait for a new reply instead of accepting a reading
            // taken before this request.
            item.touch();

            return true;
        }

        @Override
        public boolean trySend()
        {
            // Sends the requested value, not the one the item last reported.
            return device.sendMessage( new GenericParamsCommand( device.getDeviceId(), item.getParameter(), value ) );
        }

        @Override
        public String toString()
        {
            return getClass().getName() + "(" + super.toString() + ",g=" + item + ",v=" + value + ")";
        }
    }

    /**
     * Read item for one profile setting, addressed by profile and item; GENERIC_PARAMS is refused
     * because those settings use ParameterItem.
     */
    private class ProfileItem extends TimedQueryItem
    {
        private int value;

        private BatteryProfileType profile;
        private ChargeProfileParam item;

        ProfileItem( final BatteryProfileType prof, final ChargeProfileParam item )
        {
            // Same qualified super call as ParameterItem, binding this item to the owning device.
            BatteryManagementDevice.this.device.super();

            if ( BatteryProfileType.GENERIC_PARAMS == prof )
            {
                throw new IllegalArgumentException( prof + " is not a legal value!" );
            }

            this.profile = prof;
            this.item = item;
        }

        synchronized boolean setValue( final int val )
        {
            value = val;

            return resetTimestamp();
        }

        @Override
        public boolean trySend()
        {
            // Queries one profile and item pair; the reply reaches setValue through handleMessage.
            return device.sendMessage( new BatteryProfileQuery( device.getDeviceId(), profile, item ) );
        }

        synchronized int getValue()
        {
            return value;
        }

        synchronized void touch()
        {
            Calendar today = Calendar.getInstance();

            today.set( 2000, 1, 1, 1, 1 );

            // Backdates the timestamp the same way as ParameterItem.touch, called when ProfileTest
            // gets a new requested value.
            timestamp = today.getTimeInMillis();
        }

        BatteryProfileType getProfile()
        {
            return profile;
        }

        ChargeProfileParam getItem()
        {
            return item;
        }

        @Override
        public String toString()
        {
            return getClass().getName() + "(" + super.toString() + ",p=" + profile + ",i=" + item + ",v=" + value + ")";
        }
    }

    /**
     * Write runner for one profile setting, paired with its read item in the same way as
     * ParameterTest.
     */
    private class ProfileTest extends QueryRunner
    {
        private int value;
        ProfileItem item;

        ProfileTest( final ProfileItem item )
        {
            BatteryManagementDevice.this.device.super();

            this.item = item;
        }

        @Override
        public boolean isSatisfied()
        {
            // Satisfied only when the profile item is satisfied and reports exactly the requested
            // value.
            return item.isSatisfied() && item.getValue() == value;
        }

        synchronized boolean setValue( final int val )
        {
            value = val;

            item.touch();

            return true;
        }

        @Override
        public boolean trySend()
        {
            // Sends the requested value for the item's profile and setting.
            return device.sendMessage( new BatteryProfileCommand( device.getDeviceId(), item.getProfile(),
                                                                  item.getItem(), value ) );
        }

        @Override
        public String toString()
        {
            return getClass().getName() + "(" + super.toString() + ",g=" + item + ",v=" + value + ")";
        }
    }

    @Override
    public String toString()
    {
        // Used in log and exception text; includes the owning device's own toString.
        return getClass().getSimpleName() + "(" + device + ")";
    }

}
