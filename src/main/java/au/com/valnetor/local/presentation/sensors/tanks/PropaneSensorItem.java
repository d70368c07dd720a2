/*
 * Holds the display data for one propane sensor row as an immutable value with equality over all
 * five fields. The percentage and tank size may be null, and TankListAdapter renders either case
 * as invalid-data text. The index identifies the sensor to the unpair listener.
 */
package au.com.valnetor.local.presentation.sensors.tanks;

import kotlin.jvm.internal.Intrinsics;

public final class PropaneSensorItem {

	private final int index;

	/**
	 * Null means no reading. The adapter shows invalid-data text and draws the tank at level 0.
	 */
	private final Integer percentage;

	/**
	 * Has no getter, yet still takes part in equals and hashCode.
	 */
	private final int tankIcon;

	private final PropaneTankSize tankSize;

	/**
	 * Passed unchanged to View.setVisibility, so it should be one of VISIBLE, INVISIBLE or GONE.
	 */
	private final int warningVisibility;

	public PropaneSensorItem(int index, Integer percentage, int tankIcon, PropaneTankSize tankSize, int warningVisibility) {
		this.index = index;
		this.percentage = percentage;
		this.tankIcon = tankIcon;
		this.tankSize = tankSize;
		this.warningVisibility = warningVisibility;
	}

	public final int getIndex() {
		return index;
	}

	public final Integer getPercentage() {
		return percentage;
	}

	public final PropaneTankSize getTankSize() {
		return tankSize;
	}

	public final int getWarningVisibility() {
		return warningVisibility;
	}

	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof PropaneSensorItem)) {
			return false;
		}
		PropaneSensorItem propaneSensorItem = (PropaneSensorItem) obj;
		if (index != propaneSensorItem.index) {
			return false;
		}
		if (!Intrinsics.areEqual(percentage, propaneSensorItem.percentage)) {
			return false;
		}
		if (tankIcon != propaneSensorItem.tankIcon) {
			return false;
		}
		if (tankSize != propaneSensorItem.tankSize) {
			return false;
		}
		return warningVisibility == propaneSensorItem.warningVisibility;
	}

	public int hashCode() {
		int hash = index * 31;
		Integer percentage = this.percentage;
		// Null fields add 0 instead of calling hashCode, matching how equals treats two nulls as
		// equal.
		int combined = ((hash + (percentage == null ? 0 : percentage.hashCode())) * 31 + tankIcon) * 31;
		PropaneTankSize tankSize = this.tankSize;
		return (combined + (tankSize != null ? tankSize.hashCode() : 0)) * 31 + warningVisibility;
	}

	public String toString() {
		return "PropaneSensorItem(index=" + index + ", percentage=" + percentage + ", tankIcon=" + tankIcon + ", tankSize=" + tankSize + ", warningVisibility=" + warningVisibility + ")";
	}
}
