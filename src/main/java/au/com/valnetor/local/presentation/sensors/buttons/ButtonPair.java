/*
 * Defines a closed set of singleton button pairs, each holding a primary and a secondary
 * SensorButtonConfiguration fixed when its instance is built. The base constructor that takes
 * configurations directly is private, and the public one needs a DefaultConstructorMarker, so the
 * six nested classes are the intended subclasses. Every primary shows the add label except
 * PairingPair's, and every secondary shows the unpair label except DonePair's. Between pairs, what
 * changes is which button is enabled and the float paired with it: 1.0 when enabled, 0.5 when
 * disabled, except PairingPair's primary.
 */
package au.com.valnetor.local.presentation.sensors.buttons;

import au.com.valnetor.local.presentation.sensors.tyre.SensorButtonConfiguration;
import au.com.valnetor.shared.ui.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class ButtonPair {

	private final SensorButtonConfiguration primary;

	private final SensorButtonConfiguration secondary;

	private ButtonPair(SensorButtonConfiguration primary, SensorButtonConfiguration secondary) {
		this.primary = primary;
		this.secondary = secondary;
	}

	/**
	 * Forwards to the private constructor; the marker only distinguishes this signature and is
	 * ignored.
	 */
	public ButtonPair(SensorButtonConfiguration primary, SensorButtonConfiguration secondary, DefaultConstructorMarker marker) {
		this(primary, secondary);
	}

	public final SensorButtonConfiguration getPrimary() {
		return primary;
	}

	public final SensorButtonConfiguration getSecondary() {
		return secondary;
	}

	public static final class AddDisabledPair extends ButtonPair {

		public static final AddDisabledPair instance = new AddDisabledPair();

		private AddDisabledPair() {
			// Add is disabled at 0.5 while unpair is enabled at 1.0, the reverse of
			// AddEnabledPair.
			super(new SensorButtonConfiguration(Integer.valueOf(R.string.add_text), false, 0.5f, Integer.valueOf(R.drawable.bgd_active_button)), new SensorButtonConfiguration(Integer.valueOf(R.string.unpair_text), true, 1.0f, (Integer) null, 8, (DefaultConstructorMarker) null), (DefaultConstructorMarker) null);
		}
	}

	public static final class AddEnabledPair extends ButtonPair {

		public static final AddEnabledPair instance = new AddEnabledPair();

		private AddEnabledPair() {
			// Add is enabled at 1.0 while unpair is disabled at 0.5.
			super(new SensorButtonConfiguration(Integer.valueOf(R.string.add_text), true, 1.0f, Integer.valueOf(R.drawable.bgd_active_button)), new SensorButtonConfiguration(Integer.valueOf(R.string.unpair_text), false, 0.5f, (Integer) null, 8, (DefaultConstructorMarker) null), (DefaultConstructorMarker) null);
		}
	}

	public static final class ConnectedPair extends ButtonPair {

		public static final ConnectedPair instance = new ConnectedPair();

		private ConnectedPair() {
			// Both buttons are enabled at 1.0; it differs from AddEnabledPair only in the
			// secondary.
			super(new SensorButtonConfiguration(Integer.valueOf(R.string.add_text), true, 1.0f, Integer.valueOf(R.drawable.bgd_active_button)), new SensorButtonConfiguration(Integer.valueOf(R.string.unpair_text), true, 1.0f, (Integer) null, 8, (DefaultConstructorMarker) null), (DefaultConstructorMarker) null);
		}
	}

	public static final class DonePair extends ButtonPair {

		public static final DonePair instance = new DonePair();

		private DonePair() {
			// Like AddDisabledPair, but the secondary carries the done label instead of unpair.
			super(new SensorButtonConfiguration(Integer.valueOf(R.string.add_text), false, 0.5f, Integer.valueOf(R.drawable.bgd_active_button)), new SensorButtonConfiguration(Integer.valueOf(R.string.done_action_label), true, 1.0f, (Integer) null, 8, (DefaultConstructorMarker) null), (DefaultConstructorMarker) null);
		}
	}

	public static final class IdlePair extends ButtonPair {

		public static final IdlePair instance = new IdlePair();

		private IdlePair() {
			// Both buttons are disabled at 0.5.
			super(new SensorButtonConfiguration(Integer.valueOf(R.string.add_text), false, 0.5f, Integer.valueOf(R.drawable.bgd_active_button)), new SensorButtonConfiguration(Integer.valueOf(R.string.unpair_text), false, 0.5f, (Integer) null, 8, (DefaultConstructorMarker) null), (DefaultConstructorMarker) null);
		}
	}

	public static final class PairingPair extends ButtonPair {

		public static final PairingPair instance = new PairingPair();

		private PairingPair() {
			// Both are disabled, but the primary keeps 1.0 and swaps in the pairing label and
			// pairing background, so it stays fully drawn while inactive.
			super(new SensorButtonConfiguration(Integer.valueOf(R.string.pairing), false, 1.0f, Integer.valueOf(R.drawable.bgd_pair_button_pairing_mode)), new SensorButtonConfiguration(Integer.valueOf(R.string.unpair_text), false, 0.5f, (Integer) null, 8, (DefaultConstructorMarker) null), (DefaultConstructorMarker) null);
		}
	}
}
