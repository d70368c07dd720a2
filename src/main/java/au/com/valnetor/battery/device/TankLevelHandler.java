package au.com.valnetor.battery.device;

import au.com.valnetor.TankDevice;
import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.Message2;
import au.com.valnetor.protocol.MessageType;
import au.com.valnetor.can.protocol.message.tank.TankQuery;
import au.com.valnetor.can.protocol.message.tank.TankResponse;
import au.com.valnetor.events.tank.TankLevelChangedEvent;

import java.util.logging.Logger;

/**
 * Handler for periodic tank level responses.
 */
final class TankLevelHandler {

    public static final String         simpleName = TankLevelHandler.class.getSimpleName();
    public static final String         className  = TankLevelHandler.class.getName();

    /** Logging output */
    private static Logger log = Logger.getLogger(className);

    /** Device that owns this handler and performs tank level queries */
    protected CanDeviceQuery owner;

    /** Query state for tank level request */
    private TankLevelState state;


    /**
     * New Tank level handler must be given a TankDevice to work with.
     * @param owner owning device, must be a TankDevice
     */
    TankLevelHandler(CanDeviceQuery owner) {
        // Both checks run before any cast, so every later cast of owner to TankDevice in this
        // class succeeds.
        if (owner == null) {
            throw new NullPointerException("Owner device cannot be null");
        }
        if (!(owner instanceof TankDevice)) {
            throw new IllegalArgumentException("Owner device must be TankSensorsDevice");
        }
        this.owner = owner;
        this.state = new TankLevelState();
    }

    /**
     * Query a tank level.
     * @param tank tank number 1-tankCount
     * @return tank level in percent
     */
    int getTankLevel(int tank) {
        // Tanks are numbered from 1, e.g. with 4 tanks only 1 to 4 pass and 0 is rejected.
        if (tank < 1 || tank > ((TankDevice)owner).getTankCount()) {
            throw new IllegalArgumentException("Tank must be 1-" + ((TankDevice)owner).getTankCount() + " (given " + tank + ")");
        }
        // The level is read from lastMessage after the query call returns.
        owner.queryItemDefault(state);
        return state.lastMessage.getTank(tank);
    }

    /**
     * Handle incoming tank level messages
     * @param m message to process
     * @return has the message been processed?
     */
    boolean handleTankLevel(Message2 m) {
        // Command responses are rejected here, unlike in the device dispatch.
        if (MessageType.MSG_QUERY_RESP != m.getType() && MessageType.MSG_ANNOUNCE != m.getType()) {
            log.finest("Invalid message type, discarding: " + m);
            return false;
        }
        if (DataId.DATA_ID_TANK_LEVEL_PCNT == m.getDataId()) {
            // The previous message is held so each tank's old level can be compared before it is
            // replaced.
            TankResponse oldm = state.lastMessage;
            state.lastMessage = (TankResponse) m;
            //report only the tanks whose level changed since the previous message
            // Without a previous message every tank is reported with -1 as the old level;
            // otherwise only changed tanks are reported, whether the previous message is fresh or not.
            for (int i = 1; i <= ((TankDevice)owner).getTankCount(); i++) {
                if (oldm == null) {
                    owner.fireDeviceEvent(new TankLevelChangedEvent
                        ((TankDevice) owner, i, -1, state.lastMessage.getTank(i)));
                    continue;
                }
                if (state.lastMessage.getTank(i) == oldm.getTank(i)) {
                    continue;
                }
                owner.fireDeviceEvent(new TankLevelChangedEvent
                    ((TankDevice) owner, i, oldm.getTank(i), state.lastMessage.getTank(i)));
            }
            // The timestamp is reset only after all events for this message have fired.
            state.resetTimestamp();
            return true;
        }
        log.finest("Invalid Data ID, discarding: " + m);
        return false;
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + "(" + owner + ")";
    }


    /*******************************************************************************************************************
     * Inner class implementations
     ******************************************************************************************************************/

    /**
     * Timed queue item for sending tank level query messages
     */
    private final class TankLevelState extends CanDeviceQuery.TimedQueryItem {

        /** Last tank level message received from the device, or null if never read since device creation */
        protected TankResponse lastMessage;

        TankLevelState() {
            // TimedQueryItem is an inner class of CanDeviceQuery, so the owning device must be
            // given as its enclosing instance.
            owner.super();
            lastMessage = null;
        }

        /**
         * Has a request been sent, and a response received since the request was sent?
         * @return if the request state is not stale
         */
        @Override
        public boolean isSatisfied() {
            // The state is stale until a tank message has arrived, whatever the superclass
            // reports.
            return super.isSatisfied() && lastMessage != null;
        }

        /**
         * Send tank level request
         * @return was the request sent
         */
        @Override
        public boolean trySend() {
            // The query is addressed to the owner's device ID; the send result is passed back
            // unchanged.
            return owner.sendMessage(new TankQuery(owner.getDeviceId()));
        }

        @Override
        public String toString() {
            return TankLevelHandler.this.toString() + "." + this.getClass().getSimpleName() + "(" + hashCode() + ")";
        }
    }

}
