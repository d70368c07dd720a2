/*
 * Immutable value holder for one button's text resource, enabled flag, alpha and background, all
 * set once in the constructor and read through getters. equals, hashCode and toString each cover
 * all four fields, so two configurations built from the same values compare equal and hash alike.
 */
package au.com.valnetor.local.presentation.sensors.tyre;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * config data object to represent the button configurations
 * buttonTextId: text res id of the button
 * buttonEnabled: enabled state of the pairing button
 * buttonAlpha: button alpha
 * buttonBackground: background display
 */
public final class SensorButtonConfiguration {

    /**
     * Nullable; two null text ids count as equal, and a null id hashes to 0.
     */
    private final Integer buttonTextId;
    private final boolean buttonEnabled;
    private final float buttonAlpha;
    /**
     * Nullable like buttonTextId, with the same null handling in equals and hashCode.
     */
    private final Integer buttonBackground;

    public SensorButtonConfiguration(final Integer buttonTextId, final boolean buttonEnabled, final float buttonAlpha, final Integer buttonBackground) {
        this.buttonTextId = buttonTextId;
        this.buttonEnabled = buttonEnabled;
        this.buttonAlpha = buttonAlpha;
        this.buttonBackground = buttonBackground;
    }

    /**
     * The mask picks which arguments fall back to null: bit 0x1 drops buttonTextId and bit 0x8
     * drops buttonBackground, while enabled and alpha always pass through. For example, mask 9
     * yields a configuration with both ids null.
     */
    public SensorButtonConfiguration(final Integer buttonTextId, final boolean buttonEnabled, final float buttonAlpha, final Integer buttonBackground, final int mask, final DefaultConstructorMarker marker) {
        this((mask & 0x1) == 0 ? buttonTextId : null, buttonEnabled, buttonAlpha, (mask & 0x8) == 0 ? buttonBackground : null);
    }

    public final Integer getButtonTextId() {
        return this.buttonTextId;
    }

    public final boolean isButtonEnabled() {
        return this.buttonEnabled;
    }

    public final float getButtonAlpha() {
        return this.buttonAlpha;
    }

    public final Integer getButtonBackground() {
        return this.buttonBackground;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SensorButtonConfiguration)) {
            return false;
        }
        final SensorButtonConfiguration sensorButtonConfiguration = (SensorButtonConfiguration) other;
        if (!Intrinsics.areEqual((Object)this.buttonTextId, (Object)sensorButtonConfiguration.buttonTextId)) {
            return false;
        }
        if (this.buttonEnabled != sensorButtonConfiguration.buttonEnabled) {
            return false;
        }
        // Boxing makes this a Float.equals comparison of bit patterns, so NaN matches NaN but 0.0f
        // and -0.0f differ, which keeps equals in step with the floatToIntBits hash below.
        if (!Intrinsics.areEqual((Object)this.buttonAlpha, (Object)sensorButtonConfiguration.buttonAlpha)) {
            return false;
        }
        if (!Intrinsics.areEqual((Object)this.buttonBackground, (Object)sensorButtonConfiguration.buttonBackground)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hashCode;
        if (getButtonTextId() == null) {
            hashCode = 0;
        } else {
            hashCode = getButtonTextId().hashCode();
        }
        final boolean buttonEnabled = this.buttonEnabled;
        int enabledHash = 0;
        if (buttonEnabled) {
            enabledHash = 1;
        }
        // Fields are folded in declaration order with multiplier 31; true contributes 1 and false
        // 0.
        final int withEnabled = hashCode * 31 + enabledHash;
        int backgroundHash = 0;
        final int withAlpha = withEnabled * 31 + Float.floatToIntBits(this.buttonAlpha);
        if (this.buttonBackground != null) {
            backgroundHash = this.buttonBackground.hashCode();
        }
        return withAlpha * 31 + backgroundHash;
    }

    @Override
    public String toString() {
        return "SensorButtonConfiguration(buttonTextId=" + this.buttonTextId + ", buttonEnabled=" + this.buttonEnabled + ", buttonAlpha=" + this.buttonAlpha + ", buttonBackground=" + this.buttonBackground + ")";
    }
}
