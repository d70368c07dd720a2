/*
 * Describes one tyre position in a group and turns its pairing state into the display values for
 * its pair button: background drawable, alpha, enabled flag, text and background colour. All of
 * these are computed once in the private constructor and read through getters. A forced-disabled
 * flag only dims and disables the button; it never changes the text or drawables.
 * TireWithLocationOnly is a placeholder fixed to the unpaired icon and NOT_PAIRED state.
 * TireWithData carries an icon, a state, view data and pair and unpair callbacks, and routes
 * button clicks to one of them by state.
 */
package au.com.valnetor.local.presentation.sensors.tyre;

import au.com.valnetor.core.ui.R;
import au.com.valnetor.local.domain.sensor.position.TyreSensorLocation;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import java.util.Objects;

/**
 * Tire item of a tire group; the button display values are derived from the pairing state.
 */
public abstract class TireSensorItem {
    public int getIconId() {
        return this.iconId;
    }

    private final int iconId;
    private final TyreSensorLocation tireLocation;

    public final TyreSensorLocation getTireLocation() {
        return this.tireLocation;
    }

    private final TirePairingState pairingState;

    public final TirePairingState getPairingState() {
        return this.pairingState;
    }

    private final int buttonBackgroundId;

    public final int getButtonBackgroundId() {
        return this.buttonBackgroundId;
    }

    private final float buttonAlpha;

    public final float getButtonAlpha() {
        return this.buttonAlpha;
    }

    private final boolean enabled;

    public final boolean isEnabled() {
        return this.enabled;
    }

    private final int textId;

    public final int getTextId() {
        return this.textId;
    }

    private final int backgroundColorId;

    public final int getBackgroundColorId() {
        return this.backgroundColorId;
    }

    /**
     * Each derived value depends only on pairingState and forceDisabled, so items with the same
     * inputs render the same button.
     */
    private TireSensorItem(final int iconId, final TyreSensorLocation tireLocation, final TirePairingState pairingState, final boolean forceDisabled) {
        super();
        this.iconId = iconId;
        this.tireLocation = tireLocation;
        this.pairingState = pairingState;
        int buttonBackgroundId;
        // Only PAIRING and CAN_UNPAIR get their own drawables; every other state, including PAIRED
        // and NOT_PAIRED, uses the rounded-corner default.
        switch (this.pairingState) {
            case PAIRING:
                buttonBackgroundId = R.drawable.bgd_pair_button_pairing_mode;
                break;
            case CAN_UNPAIR:
                buttonBackgroundId = R.drawable.btn_warning_button_active;
                break;
            default:
                buttonBackgroundId = R.drawable.bgd_button_rounded_corner_button;
                break;
        }
        this.buttonBackgroundId = buttonBackgroundId;
        final float buttonAlpha = 0.5f;
        float alpha;
        // Alpha and enabled follow one rule: forcing disabled, or a CANNOT_PAIR or CANNOT_UNPAIR
        // state, gives alpha 0.5 and a disabled button, while any other state unforced gives alpha
        // 1.0 and enabled. For example, CAN_UNPAIR with forceDisabled true gives 0.5 and false,
        // but still the warning drawable and unpair text.
        if (forceDisabled) {
            alpha = buttonAlpha;
        }
        else {
            switch (this.pairingState) {
                case CANNOT_PAIR:
                case CANNOT_UNPAIR:
                    alpha = buttonAlpha;
                    break;
                default:
                    alpha = 1.0f;
                    break;
            }
        }
        this.buttonAlpha = alpha;
        boolean enabled = false;
        if (!forceDisabled) {
            switch (this.pairingState) {
                case CANNOT_PAIR:
                case CANNOT_UNPAIR:
                    break;
                default:
                    enabled = true;
                    break;
            }
        }
        this.enabled = enabled;
        int textId;
        // PAIRING shows the pairing label, CAN_UNPAIR the unpair label, and all other states the
        // pair label.
        switch (this.pairingState) {
            case PAIRING:
                textId = R.string.pairing;
                break;
            case CAN_UNPAIR:
                textId = R.string.unpair_text;
                break;
            default:
                textId = R.string.pair_text;
                break;
        }
        this.textId = textId;
        int backgroundColorId;
        // Only CAN_UNPAIR switches the background colour to white.
        switch (this.pairingState) {
            case CAN_UNPAIR:
                backgroundColorId = R.color.white;
                break;
            default:
                backgroundColorId = R.color.darker_background_color;
                break;
        }
        this.backgroundColorId = backgroundColorId;
    }

    public TireSensorItem(final int iconId, final TyreSensorLocation tyreSensorLocation, final TirePairingState tirePairingState, final boolean forceDisabled, final DefaultConstructorMarker marker) {
        this(iconId, tyreSensorLocation, tirePairingState, forceDisabled);
    }

    /**
     * True only for the three right-hand locations; any other location gives false.
     */
    public final boolean isRightSide() {
        final TyreSensorLocation tireLocation = this.tireLocation;
        boolean b = false;
        if (tireLocation == TyreSensorLocation.FRONT_RIGHT || tireLocation == TyreSensorLocation.MIDDLE_RIGHT || tireLocation == TyreSensorLocation.REAR_RIGHT) {
            b = true;
        }
        return b;
    }

    /**
     * Mirrors isRightSide: any location outside the three left-hand ones gives false, so an item
     * can be neither side but never both.
     */
    public final boolean isLeftSide() {
        final TyreSensorLocation tireLocation = this.tireLocation;
        boolean b = true;
        if (tireLocation != TyreSensorLocation.FRONT_LEFT && tireLocation != TyreSensorLocation.MIDDLE_LEFT && tireLocation != TyreSensorLocation.REAR_LEFT) {
            b = false;
        }
        return b;
    }

    /**
     * tire item form with location only
     * tireLocation: tire location
     * isForceDisabled: set true if the tire button should be disabled
     */
    public static final class TireWithLocationOnly extends TireSensorItem {

        /**
         * Holds the same location as the base, kept here for equals, hashCode and toString.
         */
        private final TyreSensorLocation tireLocation;
        private final boolean isForceDisabled;

        public TireWithLocationOnly(final TyreSensorLocation tireLocation, final boolean isForceDisabled) {
            // NOT_PAIRED fixes the pair text, default drawable and darker colour, so only the
            // force flag varies alpha and enabled.
            super(R.drawable.ic_tire_unpaired, tireLocation, TirePairingState.NOT_PAIRED, isForceDisabled, null);
            this.tireLocation = tireLocation;
            this.isForceDisabled = isForceDisabled;
        }

        public TireWithLocationOnly(final TyreSensorLocation tireLocation, final boolean isForceDisabled, final int mask, final DefaultConstructorMarker marker) {
            // Bit 0x2 overrides isForceDisabled to false whatever was passed, which is how the
            // group defaults build enabled placeholders.
            this(tireLocation, (mask & 0x2) != 0x0 ? false : isForceDisabled);
        }

        @Override
        public boolean equals(final Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof TireWithLocationOnly)) {
                return false;
            }
            final TireWithLocationOnly tireWithLocationOnly = (TireWithLocationOnly) o;
            return this.tireLocation == tireWithLocationOnly.tireLocation && this.isForceDisabled == tireWithLocationOnly.isForceDisabled;
        }

        @Override
        public int hashCode() {
            // Result is the location hash times 31, plus 1 when force-disabled and 0 otherwise,
            // matching the two fields equals compares.
            final int hashCode = this.tireLocation.hashCode();
            final boolean isForceDisabled = this.isForceDisabled;
            int disabledHash = 1;
            if (!isForceDisabled) {
                disabledHash = (isForceDisabled ? 1 : 0);
            }
            return hashCode * 31 + disabledHash;
        }

        @Override
        public String toString() {
            return "TireWithLocationOnly(tireLocation=" + this.tireLocation + ", isForceDisabled=" + this.isForceDisabled + ")";
        }
    }

    public static final class TireWithData extends TireSensorItem {


        private final TyreSensorLocation tireLocation;
        private final TirePairingState pairingState;
        private final TyreSensorViewData sensorViewData;

        /**
         * Not final and not part of equals or hashCode; only toString and onButtonClick read the
         * listeners.
         */
        private Function0<Unit> pairListener;

        private Function0<Unit> unpairListener;
        /**
         * Read only by toString; isEnabled returns the base flag, which the constructor derives
         * from the inverse of this value.
         */
        private final boolean enabled;

        public TireWithData(final int tireIconId,
                            final TyreSensorLocation tireLocation,
                            final TirePairingState tirePairingState,
                            final TyreSensorViewData sensorViewData,
                            final Function0<Unit> pairListener,
                            final Function0<Unit> unpairListener,
                            final boolean isEnabled) {
            // isEnabled is inverted into forceDisabled, so passing false yields alpha 0.5 and a
            // disabled button whatever the state.
            super(tireIconId,
                    tireLocation,
                    tirePairingState,
                    !isEnabled,
                    null);
            this.tireLocation = tireLocation;
            this.pairingState = tirePairingState;
            this.sensorViewData = sensorViewData;
            this.pairListener = pairListener;
            this.unpairListener = unpairListener;
            this.enabled = isEnabled;
        }

        // Two items are equal when the fields that feed the hash code match
        @Override
        public boolean equals(final Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof TireWithData)) {
                return false;
            }
            final TireWithData tireWithData = (TireWithData) other;
            // getTextId is derived from pairingState, so it matches whenever the states match.
            return this.getIconId() == tireWithData.getIconId()
                    && this.tireLocation == tireWithData.tireLocation
                    && this.pairingState == tireWithData.pairingState
                    && Objects.equals(this.sensorViewData, tireWithData.sensorViewData)
                    && this.getTextId() == tireWithData.getTextId();
        }

        @Override
        public int hashCode() {
            final int iconId = this.getIconId();
            final TyreSensorLocation tireLocation = this.tireLocation;
            final int hashCode = tireLocation.hashCode();
            final TirePairingState tirePairingState = this.pairingState;
            int viewDataHash;
            // Expands to ((iconId * 31 + locationHash) * 31 + stateHash) * 31, a 31-multiplier
            // fold over the fields equals compares.
            final int partialHash = (tirePairingState.hashCode() + (hashCode + iconId * 31) * 31) * 31;
            final TyreSensorViewData sensorViewData = this.getSensorViewData();
            // Null view data hashes to 0, consistent with Objects.equals treating two nulls as
            // equal.
            if (sensorViewData == null) {
                viewDataHash = 0;
            } else {
                viewDataHash = sensorViewData.hashCode();
            }
            return (partialHash + viewDataHash) * 31 + this.getTextId();
        }

        public final TyreSensorViewData getSensorViewData() {
            return this.sensorViewData;
        }

        /**
         * Only NOT_PAIRED runs pairListener and only CAN_UNPAIR runs unpairListener; PAIRED,
         * PAIRING and the two CANNOT states do nothing on click.
         */
        public final void onButtonClick() {
            final TirePairingState pairingState = this.getPairingState();
            if (pairingState == TirePairingState.NOT_PAIRED) {
                pairListener.invoke();
            } else if (pairingState == TirePairingState.CAN_UNPAIR) {
                unpairListener.invoke();
            }
        }

        @Override
        public String toString() {
            return "TireWithData(tireIconId=" + this.getIconId()
                    + ", tireLocation=" + this.tireLocation
                    + ", tirePairingState=" + this.pairingState
                    + ", tyreSensorViewData=" + this.sensorViewData
                    + ", pairListener=" + this.pairListener
                    + ", unpairListener=" + this.unpairListener
                    + ", isEnabled=" + this.enabled + ")";
        }
    }
}
