/*
 * Models the state of a single sensor button as a closed hierarchy, each state carrying the
 * SensorButtonConfiguration to draw. Three shared configurations are built once as static fields
 * and exposed both as static getters and through Companion, which only forwards to them. Error
 * always uses the normal configuration and adds a message id. Normal takes any configuration.
 * Pairing is a singleton using the pairing configuration.
 */
package au.com.valnetor.local.presentation.sensors.buttons;

import au.com.valnetor.local.presentation.sensors.tyre.SensorButtonConfiguration;
import au.com.valnetor.shared.ui.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class ButtonState {

	/**
	 * Companion must be declared before the static configurations are used through it. Its getters
	 * read the fields only on call, so initialisation order is not an issue here.
	 */
	public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

	private static final SensorButtonConfiguration normalButton = new SensorButtonConfiguration(Integer.valueOf(R.string.add_text), true, 1.0f, Integer.valueOf(R.drawable.bgd_button_rounded_corner_button));

	/**
	 * Same label and background as normalButton; only the enabled flag and the 0.5 value differ.
	 */
	private static final SensorButtonConfiguration disabledButton = new SensorButtonConfiguration(Integer.valueOf(R.string.add_text), false, 0.5f, Integer.valueOf(R.drawable.bgd_button_rounded_corner_button));

	/**
	 * Disabled but kept at 1.0, matching ButtonPair.PairingPair's primary.
	 */
	private static final SensorButtonConfiguration pairingButton = new SensorButtonConfiguration(Integer.valueOf(R.string.pairing), false, 1.0f, Integer.valueOf(R.drawable.bgd_pair_button_pairing_mode));

	private final SensorButtonConfiguration buttonConfig;

	private ButtonState(SensorButtonConfiguration buttonConfig) {
		this.buttonConfig = buttonConfig;
	}

	/**
	 * Forwards to the private constructor; the marker is ignored.
	 */
	public ButtonState(SensorButtonConfiguration buttonConfig, DefaultConstructorMarker marker) {
		this(buttonConfig);
	}

	public static final SensorButtonConfiguration getNormalButton() {
		return normalButton;
	}

	public static final SensorButtonConfiguration getDisabledButton() {
		return disabledButton;
	}

	public static final SensorButtonConfiguration getPairingButton() {
		return pairingButton;
	}

	public static final class Error extends ButtonState {
		private final int errorMessageId;

		/**
		 * Always draws the normal button, so only errorMessageId tells two errors apart.
		 */
		public Error(int errorMessageId) {
			super(Companion.getNormalButton(), (DefaultConstructorMarker) null);
			this.errorMessageId = errorMessageId;
		}

		public final int getErrorMessageId() {
			return errorMessageId;
		}

		/**
		 * Compares only errorMessageId, the same value hashCode returns, so the two stay
		 * consistent.
		 */
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			if (!(obj instanceof Error) || errorMessageId != ((Error) obj).errorMessageId) {
				return false;
			}
			return true;
		}

		public int hashCode() {
			return errorMessageId;
		}

		public String toString() {
			return "Error(errorMessageId=" + errorMessageId + ")";
		}
	}

	public static final class Normal extends ButtonState {

		/**
		 * Normal keeps its own reference alongside the base field. Equality, hashing and toString
		 * all read this copy.
		 */
		private final SensorButtonConfiguration buttonConfig;

		public Normal(SensorButtonConfiguration buttonConfig) {
			super(buttonConfig, (DefaultConstructorMarker) null);
			Intrinsics.checkNotNullParameter(buttonConfig, "buttonConfig");
			this.buttonConfig = buttonConfig;
		}

		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			if (!(obj instanceof Normal) || !Intrinsics.areEqual(buttonConfig, ((Normal) obj).buttonConfig)) {
				return false;
			}
			return true;
		}

		public int hashCode() {
			return buttonConfig.hashCode();
		}

		public String toString() {
			return "Normal(buttonConfig=" + buttonConfig + ")";
		}
	}

	public static final class Pairing extends ButtonState {

		/**
		 * Declares no equals, so two Pairing values are equal only by identity, which the single
		 * instance guarantees.
		 */
		public static final Pairing instance = new Pairing();

		private Pairing() {
			super(Companion.getPairingButton(), (DefaultConstructorMarker) null);
		}
	}

	public static final class Companion {

		private Companion() {
		}

		public final SensorButtonConfiguration getNormalButton() {
			return ButtonState.getNormalButton();
		}

		public final SensorButtonConfiguration getDisabledButton() {
			return ButtonState.getDisabledButton();
		}

		public final SensorButtonConfiguration getPairingButton() {
			return ButtonState.getPairingButton();
		}

		/**
		 * Used only to build the static Companion field; the marker is ignored.
		 */
		public Companion(DefaultConstructorMarker marker) {
			this();
		}
	}
}
