/*
 * Reduces an AppState to the temperature sensors held in its slots, as one shared single-argument
 * function that TemperatureSensorUseCase passes to the store's select.
 */
package au.com.valnetor.local.domain.sensor.usecase;

import au.com.valnetor.local.domain.reducer.AppState;
import au.com.valnetor.local.domain.sensor.model.Sensor.TemperatureSensor;
import au.com.valnetor.local.domain.sensor.model.SensorAssignment;
import au.com.valnetor.local.domain.sensor.model.SensorKind;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.List;
import java.util.stream.Collectors;

final class TemperatureSensorSelector extends Lambda<List<TemperatureSensor>> implements Function1<AppState, List<TemperatureSensor>> {

    final static TemperatureSensorSelector INSTANCE = new TemperatureSensorSelector();

    TemperatureSensorSelector() {
        super(1);
    }

    @Override
    public List<TemperatureSensor> invoke(AppState state) {
        // Slot order is kept, and unassigned or non-temperature slots are dropped, so the list is
        // empty when none is assigned. The cast requires each assigned TEMPERATURE slot to hold a
        // TemperatureSensor.
        return state.getSensorSlots().stream()
                .filter(slot -> slot.getSlotValue() instanceof SensorAssignment.Assigned)
                .filter(slot -> slot.getType() == SensorKind.TEMPERATURE)
                .map(slot -> (TemperatureSensor) ((SensorAssignment.Assigned)slot.getSlotValue()).getSensor())
                .collect(Collectors.toList());
    }
}
