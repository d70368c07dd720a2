/*
 * Command carrying one sensor slot index, checked at construction against SensorSlot's full range,
 * with a Timber warning when the index falls outside it.
 */
package au.com.valnetor.local.domain.sensor.command;

import au.com.valnetor.local.domain.command.Command;
import au.com.valnetor.local.domain.sensor.model.SensorSlot;

public final class SensorIndexCommand implements Command
{
    private final int index;

    public SensorIndexCommand(final int index) {
        this.index = index;
        // An invalid index is only logged, not rejected.
        if (!SensorSlot.Companion.getFullRange().contains(this.index)) {
            timber.log.Timber.w("Index " + this.index + " is not a valid sensor index!");
        }
    }

    public final int getIndex() {
        return this.index;
    }
}
