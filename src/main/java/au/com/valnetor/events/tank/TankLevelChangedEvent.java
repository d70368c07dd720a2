package au.com.valnetor.events.tank;

import au.com.valnetor.TankDevice;

/**
 * Event for a change of the level of a tank.
 */
public class TankLevelChangedEvent extends TankSensorEvent<int[]> {

    public TankLevelChangedEvent(TankDevice device, int tankIndex, int oldLevel, int level) {
        // Positions are fixed: tank index 0, old level 1, new level 2. For example, tank 1 going
        // from 40 to 35 gives {1, 40, 35}.
        super(device, TankDevice.TankEvent.TANK_LEVEL_CHANGED, new int[] { tankIndex, oldLevel, level });
    }

    public int getTankIndex() {
        return getValue()[0];
    }

    public int getLevel() {
        return getValue()[2];
    }

    public int getOldLevel() {
        return getValue()[1];
    }

    @Override
    public String toString() {
        // Uses the runtime class name, so a subclass prints its own name.
        return this.getClass().getSimpleName() + "(" + getDevice() + "," + getSensorType() + "," + getTankIndex() + "," + getOldLevel() + "," + getLevel() + ")";
    }
}
