/*
 * Gathers input through setters: per-tank maps from id to boolean, loaded and flag pairs for
 * primary and secondary, enable switches, and a ManagerState source. From these it derives
 * OperatingMode values and FlagState triples on request. Modes come from the source in a fixed
 * priority order. Each FlagState method sets flagOne when its inputs are ready, sets flagTwo to
 * false when a blocking mode is active, and fills flagThree from the item's own value only when
 * flagTwo is true. getCurrentMode, getSecondaryMode and getModeWithAux dereference source without
 * a check, so setSource must be called before them; the FlagState methods test source first.
 */
package au.com.valnetor.controlhub.storage.status;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class StatusEvaluator {
    public enum OperatingMode {
        STORAGE_MODE,
        LOW_VOLTAGE_MODE,
        BATTERY_ISOLATION_MODE,
        OUTPUTS_DISABLED_MODE,
        AUX_PRESENTED
    }

    /**
     * Null until setSource is called.
     */
    private ManagerState source;
    /**
     * Keyed by id; put replaces the value for a repeated id, so the map size counts distinct ids.
     */
    private Map<Integer, Boolean> tankOneStatus;
    private Map<Integer, Boolean> tankTwoStatus;
    private Map<Integer, Boolean> tankThreeStatus;

    private boolean primaryLoaded;
    private boolean primaryFlag;

    private boolean secondaryLoaded;
    private boolean secondaryFlag;

    /**
     * Each is compared for exact equality with the size of its map, not used as a minimum.
     */
    private final int expectedTankOne;
    private final int expectedTankTwo;
    private final int expectedTankThree;

    private boolean storageEnabled;
    private boolean outputsEnabled;
    private boolean lowVoltageEnabled;

    /**
     * The counts also serve as HashMap initial capacities, so a negative count throws
     * IllegalArgumentException.
     */
    public StatusEvaluator(int tankOneCount, int tankTwoCount, int tankThreeCount) {
        expectedTankOne = tankOneCount;
        expectedTankTwo = tankTwoCount;
        expectedTankThree = tankThreeCount;

        tankOneStatus = new HashMap<>(tankOneCount);
        tankTwoStatus = new HashMap<>(tankTwoCount);
        tankThreeStatus = new HashMap<>(tankThreeCount);

    }

    /**
     * flagOne needs exactly `expected` distinct ids. Example: expected 3 with ids 1, 2 and 2
     * reported gives size 2, so only flagOne=false is set. With size 3 and an active mode, the
     * result is true, false, false. With no mode, flagThree is true only if every value is true.
     * With a null source, flagTwo is true and flagThree stays at its default of false.
     */
    private FlagState evaluateStatus(Map<Integer, Boolean> status, int expected) {
        FlagState result = new FlagState();

        if (status.size() == expected) {
            result.setFlagOne(true);
            if (source != null ) {
                if (getCurrentMode() != null) {
                    result.setFlagTwo(false);
                } else {
                    result.setFlagTwo(true);
                    if (allTrue(status)) {
                        result.setFlagThree(true);
                    } else {
                        result.setFlagThree(false);
                    }
                }
            } else {
                result.setFlagTwo(true);
            }
        } else {
            result.setFlagOne(false);
        }

        return result;
    }

    /**
     * Returns true for an empty map and stops at the first false value.
     */
    private boolean allTrue(Map<Integer, Boolean> status) {
        boolean result = true;

        for (Map.Entry<Integer, Boolean> entry : status.entrySet()) {
            boolean flag = entry.getValue();
            if (!flag) {
                result = false;
                break;
            }
        }

        return result;
    }

    /**
     * Returns true for an empty map without reading array[0]. The != test compares references, so
     * it relies on the values being autoboxed from primitives to the shared Boolean.TRUE and
     * Boolean.FALSE instances.
     */
    private boolean allEqual(Map<Integer, Boolean> status) {
        boolean result = true;

        Collection<Boolean> values = status.values();
        Boolean[] array = values.toArray(new Boolean[values.size()]);
        for (Boolean toCheck : array) {
            if (array[0] != toCheck) {
                result = false;
                break;
            }
        }

        return result;
    }

    /**
     * Uses the same order as getCurrentMode but skips storage mode, so a source in storage mode
     * alone gives null here.
     */
    public OperatingMode getSecondaryMode() {
        OperatingMode result;

        if (source.isLowVoltageMode()) {
            result = OperatingMode.LOW_VOLTAGE_MODE;
        } else if (source.isBatteryIsolationMode()) {
            result = OperatingMode.BATTERY_ISOLATION_MODE;
        } else if (source.isOutputsDisabledMode()) {
            result = OperatingMode.OUTPUTS_DISABLED_MODE;
        } else {
            result = null;
        }

        return result;
    }

    public void setTankOneValue(int id, boolean status) {
        this.tankOneStatus.put(id, status);
    }

    public void setSource(ManagerState source) {
        this.source = source;
    }

    public void setStorageEnabled(boolean storageEnabled) {
        this.storageEnabled = storageEnabled;
    }

    public void setPrimary(boolean loaded, boolean flag) {
        this.primaryLoaded = loaded;
        this.primaryFlag = flag;
    }

    /**
     * Checks run in priority order, so the first match wins; a source in both storage and
     * low-voltage mode gives STORAGE_MODE.
     */
    public OperatingMode getCurrentMode() {
        OperatingMode result = null;

        if (source.isStorageMode()) {
            result = OperatingMode.STORAGE_MODE;
        } else if (source.isLowVoltageMode()) {
             result = OperatingMode.LOW_VOLTAGE_MODE;
        } else if (source.isBatteryIsolationMode()) {
            result = OperatingMode.BATTERY_ISOLATION_MODE;
        } else if (source.isOutputsDisabledMode()) {
            result = OperatingMode.OUTPUTS_DISABLED_MODE;
        }

        return result;
    }

    public void setTankTwoValue(int id, boolean status) {
        this.tankTwoStatus.put(id, status);
    }

    public void setLowVoltageEnabled(boolean lowVoltageEnabled) {
        this.lowVoltageEnabled = lowVoltageEnabled;
    }

    public void setSecondary(boolean loaded, boolean flag) {
        this.secondaryLoaded = loaded;
        this.secondaryFlag = flag;
    }

    public void setTankThreeValue(int id, boolean status) {
        this.tankThreeStatus.put(id, status);
    }

    /**
     * AUX_PRESENTED is reported only when getCurrentMode finds no other mode.
     */
    public OperatingMode getModeWithAux() {
        OperatingMode result = getCurrentMode();

        if (result == null) {
            if (source.isAuxPresented()) {
                result = OperatingMode.AUX_PRESENTED;
            } else {
                result = null;
            }
        }

        return result;
    }

    public void setOutputsEnabled(boolean outputsEnabled) {
        this.outputsEnabled = outputsEnabled;
    }

    /**
     * Both switches must be on for flagOne. The source check short-circuits, so a null source
     * skips getModeWithAux and gives flagTwo true. flagThree is never set here.
     */
    public FlagState getEnabledStatus() {
        FlagState result = new FlagState();

        if (storageEnabled && outputsEnabled) {
            result.setFlagOne(true);

            if (source != null && getModeWithAux() != null) {
                result.setFlagTwo(false);
            } else {
                result.setFlagTwo(true);
            }
        } else {
            result.setFlagOne(false);
        }

        return result;
    }

    /**
     * Storage mode does not block here because getSecondaryMode ignores it. Example: storage mode
     * alone gives true, true, true, while low-voltage mode gives true, false, false.
     */
    public FlagState getOutputStatus() {
        FlagState result = new FlagState();

        if (source != null) {
            result.setFlagOne(true);
            if (getSecondaryMode() != null) {
                result.setFlagTwo(false);
            } else {
                result.setFlagTwo(true);
                if (source.isStorageMode()) {
                    result.setFlagThree(true);
                } else {
                    result.setFlagThree(false);
                }
            }
        } else {
            result.setFlagOne(false);
        }

        return result;
    }

    /**
     * True when every reported value for this tank is the same, and also when none have been
     * reported.
     */
    public boolean isTankOneUniform() {
        return allEqual(tankOneStatus);
    }

    public boolean isTankTwoUniform() {
        return allEqual(tankTwoStatus);
    }

    public boolean isTankThreeUniform() {
        return allEqual(tankThreeStatus);
    }

    public FlagState evaluateTankOne() {
        return evaluateStatus(tankOneStatus, expectedTankOne);
    }

    public FlagState evaluateTankTwo() {
        return evaluateStatus(tankTwoStatus, expectedTankTwo);
    }

    public FlagState evaluateTankThree() {
        return evaluateStatus(tankThreeStatus, expectedTankThree);
    }

    /**
     * Follows the same steps as evaluateStatus, with primaryLoaded in place of the count check and
     * primaryFlag as the value for flagThree.
     */
    public FlagState getPrimaryStatus() {
        FlagState result = new FlagState();

        if (primaryLoaded) {
            result.setFlagOne(true);
            if (source != null ) {
                if (getCurrentMode() != null) {
                    result.setFlagTwo(false);
                } else {
                    result.setFlagTwo(true);
                    if (primaryFlag) {
                        result.setFlagThree(true);
                    } else {
                        result.setFlagThree(false);
                    }
                }
            } else {
                result.setFlagTwo(true);
            }
        } else {
            result.setFlagOne(false);
        }

        return result;
    }

    /**
     * Mirrors getPrimaryStatus, using the values passed to setSecondary.
     */
    public FlagState getSecondaryStatus() {
        FlagState result = new FlagState();

        if (secondaryLoaded) {
            result.setFlagOne(true);
            if (source != null ) {
                if (getCurrentMode() != null) {
                    result.setFlagTwo(false);
                } else {
                    result.setFlagTwo(true);
                    if (secondaryFlag) {
                        result.setFlagThree(true);
                    } else {
                        result.setFlagThree(false);
                    }
                }
            } else {
                result.setFlagTwo(true);
            }
        } else {
            result.setFlagOne(false);
        }

        return result;
    }
}
