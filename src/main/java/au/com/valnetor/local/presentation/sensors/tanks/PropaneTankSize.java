/*
 * Lists the propane cylinder sizes the UI offers, each shown through its weight label. Companion
 * exposes the fixed SMALL and LARGE list and maps a domain TankSize to this enum by position.
 */
package au.com.valnetor.local.presentation.sensors.tanks;

import au.com.valnetor.local.domain.sensor.propane.TankSize;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public enum PropaneTankSize {
	SMALL("3.7 kg"),
	LARGE("8.5 kg");

	public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

	/**
	 * Holds the same two constants in declaration order, built once when the enum class loads.
	 */
	private static final List<PropaneTankSize> sizes = CollectionsKt.listOf(new PropaneTankSize[]{SMALL, LARGE});

	private final String label;

	PropaneTankSize(String label) {
		this.label = label;
	}

	public static final List getSizes() {
		return sizes;
	}

	public static final class Companion {

		private Companion() {
		}

		public final List<PropaneTankSize> getSizes() {
			return PropaneTankSize.getSizes();
		}

		public final PropaneTankSize fromCylinderSize(TankSize tankSize) {
			Intrinsics.checkNotNullParameter(tankSize, "propaneTankSize");
			// Maps by ordinal, so the domain enum must list its constants in the same order. A
			// TankSize with ordinal 2 or more would index past the two-element array and throw.
			return PropaneTankSize.values()[tankSize.ordinal()];
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}
	}

	/**
	 * Returns the weight label, which TankListAdapter uses as the row title.
	 */
	public String toString() {
		return label;
	}
}
