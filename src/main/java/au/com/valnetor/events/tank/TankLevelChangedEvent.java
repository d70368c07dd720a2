package au.com.valnetor.events.tank;

import au.com.valnetor.TankDevice;

/**
 * Event for a change of the level of a tank.
 */
public class TankLevelChangedEvent extends TankSensorEvent<int[]> {

    public TankLevelChangedEvent(TankDevice device, int tankIndex, int level, int capacity) {
        // Positions are fixed: tank index 0, level 1, capacity 2. For example, tank 1 at 40 of 100
        // gives {1, 40, 100}.
        super(device, TankDevice.TankEvent.TANK_LEVEL_CHANGED, new int[] { tankIndex, level, capacity });
    }

    public int getTankIndex() {
        return getValue()[0];
    }

    public int getLevel() {
        return getValue()[1];
    }

    public int getCapacity() {
        return getValue()[2];
    }

    @Override
    public String toString() {
        // Uses the runtime class name, so a subclass prints its own name.
        return this.getClass().getSimpleName() + "(" + getDevice() + "," + getSensorType() + "," + getTankIndex() + "," + getLevel() + "," + getCapacity() + ")";
    }
}
