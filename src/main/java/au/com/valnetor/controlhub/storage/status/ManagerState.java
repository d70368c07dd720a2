/*
 * Holds nine mutable flags about the battery device. The constructor sets them together, the
 * setters change them one at a time afterwards, and getters named for modes and active sources
 * read them back. The class only stores values and does not check combinations, such as a source
 * in use but not present.
 */
package au.com.valnetor.controlhub.storage.status;

/**
 * The battery device's operating flags (ISOLATION_CHANGED) and its charge sources
 * (SOURCES_CHANGED), as last reported.
 */
public class ManagerState {
    private boolean storageMode;
    private boolean lowVoltageMode;
    private boolean outputsDisabled;
    private boolean batteryPresent;
    private boolean acMainConnected;
    private boolean auxPresent;
    private boolean auxInUse;
    private boolean solarPresent;
    private boolean solarInUse;

    /**
     * Arguments are positional, and lowVoltageMode comes before outputsDisabled here, the reverse
     * of onManagerInternalState, so a caller forwarding that callback's arguments has to reorder
     * them.
     */
    public ManagerState(boolean storageMode, boolean lowVoltageMode, boolean outputsDisabled, boolean batteryPresent, boolean acMainConnected, boolean auxPresent, boolean auxInUse, boolean solarPresent, boolean solarInUse) {
        this.storageMode = storageMode;
        this.lowVoltageMode = lowVoltageMode;
        this.outputsDisabled = outputsDisabled;
        this.batteryPresent = batteryPresent;
        this.acMainConnected = acMainConnected;
        this.auxPresent = auxPresent;
        this.auxInUse = auxInUse;
        this.solarPresent = solarPresent;
        this.solarInUse = solarInUse;
    }

    public void setStorageMode(boolean storageMode) {
        this.storageMode = storageMode;
    }

    public void setLowVoltageMode(boolean lowVoltageMode) {
        this.lowVoltageMode = lowVoltageMode;
    }

    public void setOutputsDisabled(boolean outputsDisabled) {
        this.outputsDisabled = outputsDisabled;
    }

    public void setBatteryPresent(boolean batteryPresent) {
        this.batteryPresent = batteryPresent;
    }

    public void setAcMainConnected(boolean acMainConnected) {
        this.acMainConnected = acMainConnected;
    }

    public void setAuxPresent(boolean auxPresent) {
        this.auxPresent = auxPresent;
    }

    public void setAuxInUse(boolean auxInUse) {
        this.auxInUse = auxInUse;
    }

    public void setSolarPresent(boolean solarPresent) {
        this.solarPresent = solarPresent;
    }

    public void setSolarInUse(boolean solarInUse) {
        this.solarInUse = solarInUse;
    }

    public boolean isStorageMode() {
        return storageMode;
    }

    public boolean isLowVoltageMode() {
        return lowVoltageMode;
    }

    public boolean isOutputsDisabledMode() {
        return outputsDisabled;
    }

    /**
     * The battery is isolated when it is not reported present.
     */
    public boolean isBatteryIsolationMode() {
        return !batteryPresent;
    }

    public boolean isAuxPresented() {
        return auxPresent;
    }

    /**
     * Returns acMainConnected, so an AC source counts as active as soon as it is connected.
     */
    public boolean isAcSourceActive() {
        return acMainConnected;
    }

    /**
     * Returns auxInUse, not auxPresent. An auxiliary source that is present but not in use reads
     * as inactive here and as present through isAuxPresented.
     */
    public boolean isAuxActive() {
        return auxInUse;
    }

    public boolean isSolarActive() {
        return solarInUse;
    }
}
