package au.com.valnetor.local.presentation.sensors.viewmodels.mappers;

import au.com.valnetor.jhub.mobile.R;
import au.com.valnetor.local.domain.sensor.model.Sensor;
import au.com.valnetor.local.domain.sensor.model.SensorAssignment;
import au.com.valnetor.local.domain.sensor.model.SensorSlot;
import au.com.valnetor.local.domain.sensor.propane.TankSize;
import au.com.valnetor.local.presentation.sensors.tanks.PropaneSensorItem;
import au.com.valnetor.local.presentation.sensors.tanks.PropaneTankSize;

public final class SensorUiMapper {

    /**
     * Clamps to 0..100 before rounding, so the result never leaves that range: 44 gives 40, 45
     * gives 50, 99 gives 100, -3 gives 0 and 130 gives 100.
     */
    private static final int toDisplayLevel(int value) {
        final int MaxLevel = 100;

        if (value < 0) {
            return 0;
        }

        if (value > MaxLevel) {
            return MaxLevel;
        }

        // Round to the nearest multiple of ten.
        return ((value + 5) / 10) * 10;
    }

    /**
     * Returns null when the slot has no assigned sensor, or when the assigned sensor is not a
     * propane sensor.
     */
    public static final PropaneSensorItem toUiModel(SensorSlot sensorSlot) {
        Sensor.PropaneSensor propaneSensor;
        PropaneTankSize uiTankSize;
        Integer tankLevel;
        SensorAssignment assignment = sensorSlot.getAssignment();

        Sensor sensor = assignment instanceof SensorAssignment.Assigned ?
                ((SensorAssignment.Assigned) assignment).getSensor() : null;
        if (sensor instanceof Sensor.PropaneSensor) {
            propaneSensor = (Sensor.PropaneSensor) sensor;
        } else {
            return null;
        }

        // An unavailable sensor gets a null size and a null level, and its tank status is never
        // read.
        if (!propaneSensor.isUnavailable()) {
            TankSize domainTankSize = propaneSensor.getTankStatus().getTankSize();
            uiTankSize = domainTankSize != null ? PropaneTankSize.Companion.fromDomain(domainTankSize) : null;
        } else {
            uiTankSize = null;
        }

        // Visibility tests the rounded level, not the raw one: a raw 14 rounds to 10 and stays
        // visible, while 15 rounds to 20 and is hidden.
        tankLevel =
                !propaneSensor.isUnavailable() ? toDisplayLevel(propaneSensor.getTankStatus().getLevel()) : null;

        // 4 is View.INVISIBLE, 0 is View.VISIBLE.
        return new PropaneSensorItem(
                sensorSlot.getId(),
                tankLevel,
                R.drawable.ic_gas_full_tank,
                uiTankSize,
                propaneSensor.isUnavailable() || tankLevel != null && tankLevel > 10 ? 4 : 0);
    }
}
