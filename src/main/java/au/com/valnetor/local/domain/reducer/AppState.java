/*
 * Holds the whole application state for sensors, units, connection and wall switches as an
 * immutable value, and makes each change by building a new instance. Each with-method builds its
 * replacement through copy$default, whose bit mask marks which fields keep their current value, so
 * a method changes only the field it names plus anything it computes from the old state.
 * Wall-switch updates also keep the switch list sorted by index and clear the pairing index once
 * the paired switch arrives. Switch errors can be applied only when they match that same index.
 */
package au.com.valnetor.local.domain.reducer;

import au.com.valnetor.local.domain.sensor.model.PressureUnit;
import au.com.valnetor.local.domain.sensor.model.SensorAssignment;
import au.com.valnetor.local.domain.sensor.model.SensorErrorState;
import au.com.valnetor.local.domain.sensor.model.SensorSlot;
import au.com.valnetor.local.domain.sensor.model.TemperatureUnit;
import au.com.valnetor.local.domain.sensor.threshold.TyreThresholds;
import au.com.valnetor.local.domain.wallswitch.model.WallSwitch;
import au.com.valnetor.local.domain.wallswitch.model.WallSwitchErrorState;

import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

/**
 * Equality, hash and string form are field by field; the constructor and copy reject null for
 * every field except axleCount, the two flags and wallSwitchPairingIndex.
 */
public final class AppState {
  private final List<SensorSlot> sensorSlots;
  private final SensorErrorState sensorErrorState;
  private final int axleCount;
  private final TyreThresholds commonAppSettings;
  private final boolean isConnected;
  private final boolean supportsSensors;
  private final PressureUnit pressureUnit;
  private final TemperatureUnit temperatureScale;
  private final List<WallSwitch> wallSwitches;
  /**
   * Index of the wall switch being paired, or null; withWallSwitch clears it when that switch
   * arrives, and withMatchingWallSwitchError applies an error only when the indices match.
   */
  private final Integer wallSwitchPairingIndex;
  private final WallSwitchErrorState wallSwitchErrorState;

  public AppState() {
    // Mask 2047 sets all eleven low bits, so every field takes its default: all sensor slots, a
    // fresh error state, two axles, the minimum tyre-pressure thresholds, both flags false, kPa,
    // Celsius, no wall switches, no pairing index and an empty switch error.
    this(null, null, 0, null, false, false, null, null, null, null, null, 2047, null);
  }

  public AppState(List<SensorSlot> sensorSlots, SensorErrorState sensorErrorState, int axleCount,
      TyreThresholds commonAppSettings, boolean isConnected, boolean supportsSensors,
      PressureUnit pressureUnit, TemperatureUnit temperatureScale,
      List<WallSwitch> wallSwitches, Integer wallSwitchPairingIndex, WallSwitchErrorState wallSwitchErrorState) {
    Intrinsics.checkNotNullParameter(sensorSlots, "sensorSlots");
    Intrinsics.checkNotNullParameter(sensorErrorState, "sensorErrorState");
    Intrinsics.checkNotNullParameter(commonAppSettings, "commonAppSettings");
    Intrinsics.checkNotNullParameter(pressureUnit, "pressureUnit");
    Intrinsics.checkNotNullParameter(temperatureScale, "temperatureScale");
    Intrinsics.checkNotNullParameter(wallSwitches, "wallSwitches");
    Intrinsics.checkNotNullParameter(wallSwitchErrorState, "wallSwitchErrorState");
    this.sensorSlots = sensorSlots;
    this.sensorErrorState = sensorErrorState;
    this.axleCount = axleCount;
    this.commonAppSettings = commonAppSettings;
    this.isConnected = isConnected;
    this.supportsSensors = supportsSensors;
    this.pressureUnit = pressureUnit;
    this.temperatureScale = temperatureScale;
    this.wallSwitches = wallSwitches;
    this.wallSwitchPairingIndex = wallSwitchPairingIndex;
    this.wallSwitchErrorState = wallSwitchErrorState;
  }

  /**
   * Bits of mask follow parameter order, from 1 for sensorSlots to 1024 for wallSwitchErrorState;
   * a set bit uses the default instead of the passed argument.
   */
  public /* synthetic */ AppState(List sensorSlots, SensorErrorState sensorErrorState, int axleCount, TyreThresholds commonAppSettings, boolean isConnected, boolean supportsSensors, PressureUnit pressureUnit, TemperatureUnit temperatureScale, List wallSwitches, Integer wallSwitchPairingIndex, WallSwitchErrorState wallSwitchErrorState, int mask, DefaultConstructorMarker marker) {
    this((mask & 1) != 0 ? SensorSlot.Companion.createAllSensors() : sensorSlots, (mask & 2) != 0 ? new SensorErrorState(null, 1, null) : sensorErrorState, (mask & 4) != 0 ? 2 : axleCount, (mask & 8) != 0 ? TyreThresholds.Companion.getMinimumThresholdTyrePressure() : commonAppSettings, (mask & 16) != 0 ? false : isConnected, (mask & 32) != 0 ? false : supportsSensors, (mask & 64) != 0 ? PressureUnit.KPA : pressureUnit, (mask & 128) != 0 ? TemperatureUnit.CELSIUS : temperatureScale, (mask & 256) != 0 ? CollectionsKt.emptyList() : wallSwitches, (mask & 512) != 0 ? null : wallSwitchPairingIndex, (mask & 1024) != 0 ? WallSwitchErrorState.Companion.getEmpty() : wallSwitchErrorState);
  }

  /**
   * Uses the same bit layout as the defaults constructor, but a set bit keeps the field from
   * appState; the with-methods pass 2047 minus the bit of each field they replace, so 2046
   * replaces only sensorSlots.
   */
  public static /* synthetic */ AppState copy$default(AppState appState, List sensorSlots, SensorErrorState sensorErrorState, int axleCount, TyreThresholds commonAppSettings, boolean isConnected, boolean supportsSensors, PressureUnit pressureUnit, TemperatureUnit temperatureScale, List wallSwitches, Integer wallSwitchPairingIndex, WallSwitchErrorState wallSwitchErrorState, int mask, Object ignored) {
    return appState.copy((mask & 1) != 0 ? appState.sensorSlots : sensorSlots, (mask & 2) != 0 ? appState.sensorErrorState : sensorErrorState, (mask & 4) != 0 ? appState.axleCount : axleCount, (mask & 8) != 0 ? appState.commonAppSettings : commonAppSettings, (mask & 16) != 0 ? appState.isConnected : isConnected, (mask & 32) != 0 ? appState.supportsSensors : supportsSensors, (mask & 64) != 0 ? appState.pressureUnit : pressureUnit, (mask & 128) != 0 ? appState.temperatureScale : temperatureScale, (mask & 256) != 0 ? appState.wallSwitches : wallSwitches, (mask & 512) != 0 ? appState.wallSwitchPairingIndex : wallSwitchPairingIndex, (mask & 1024) != 0 ? appState.wallSwitchErrorState : wallSwitchErrorState);
  }

  public final AppState withSlotValue(int sensorIndex, SensorAssignment newSlotValue) {
    Intrinsics.checkNotNullParameter(newSlotValue, "newSlotValue");
    Iterable<SensorSlot> slots = sensorSlots;
    // The new list is presized to the old slot count; the 10 is used only when the source is not a
    // Collection.
    Collection updatedSlots = new ArrayList(CollectionsKt.collectionSizeOrDefault(slots,  10));
    for (SensorSlot slot : slots) {
      // Every slot whose sensor index matches is replaced, keeping its first field through mask 1
      // and taking newSlotValue as the second; if none matches, the slot list is equal to the old
      // one but a new AppState is still returned.
      updatedSlots.add(slot.getSensorIndex() == sensorIndex ? SensorSlot.copy$default(slot, 0, newSlotValue,  1, null) : slot);
    }
    return copy$default(this, (List) updatedSlots, null, 0, null, false, false, null, null, null, null, null, 2046, null);
  }

  public final AppState withWallSwitch(WallSwitch newWallSwitch) {
    Intrinsics.checkNotNullParameter(newWallSwitch, "newWallSwitch");
    int newWallSwitchIndex = newWallSwitch.getIndex();
    // Drops any switch with the same index, converts the rest, then adds the new one ordered by index.
    Collection<WallSwitch> others = new ArrayList<>();
    for (WallSwitch wallSwitch : wallSwitches) {
      // Filtering by index first means that, after this call, the only switch left with
      // newWallSwitch's index is newWallSwitch itself.
      if (newWallSwitchIndex != wallSwitch.getIndex()) {
        others.add(wallSwitch);
      }
    }
    Collection<WallSwitch> existing = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(others, 10));
    for (WallSwitch wallSwitch : others) {
      // Every switch other than the new one goes through reset, so only newWallSwitch is
      // stored exactly as given.
      existing.add(wallSwitch.reset());
    }
    List<WallSwitch> updated = CollectionsKt.toMutableList(existing);
    updated.add(newWallSwitch);
    // Sorting by ascending index places the new switch by its index rather than at the end; for
    // example, existing indices 0 and 2 plus new index 1 give 0, 1, 2.
    List<WallSwitch> sorted = CollectionsKt.sortedWith(updated, new WallSwitchOrderComparator<WallSwitch>());
    // Mask 1279 clears bits 256 and 512, replacing the switch list and pairing index; the index
    // becomes null only when it equals the new switch's index, so pairing index 3 with new switch
    // 3 gives null, while new switch 2 keeps 3.
    return copy$default(this, null, null, 0, null, false, false, null, null, sorted, (wallSwitchPairingIndex == null || newWallSwitchIndex != wallSwitchPairingIndex.intValue()) ? wallSwitchPairingIndex : null, null, 1279, null);
  }

  public final AppState withWallSwitchError(WallSwitchErrorState error) {
    Intrinsics.checkNotNullParameter(error, "error");
    // Mask 511 clears only bit 1024, so the error is set whatever its index, unlike
    // withMatchingWallSwitchError.
    return copy$default(this, null, null, 0, null, false, false, null, null, null, null, error, 511, null);
  }

  public final AppState withPressureUnit(PressureUnit pressureUnit) {
    Intrinsics.checkNotNullParameter(pressureUnit, "pressureUnit");
    // 1983 is 2047 minus 64, so only pressureUnit changes.
    return copy$default(this, null, null, 0, null, false, false, pressureUnit, null, null, null, null, 1983, null);
  }

  public final AppState withSensorErrorState(SensorErrorState sensorErrorState) {
    Intrinsics.checkNotNullParameter(sensorErrorState, "sensorErrorState");
    // 2045 is 2047 minus 2, so only sensorErrorState changes.
    return copy$default(this, null, sensorErrorState, 0, null, false, false, null, null, null, null, null, 2045, null);
  }

  public final AppState withTemperatureScale(TemperatureUnit temperatureScale) {
    Intrinsics.checkNotNullParameter(temperatureScale, "temperatureScale");
    // 1919 is 2047 minus 128, so only temperatureScale changes.
    return copy$default(this, null, null, 0, null, false, false, null, temperatureScale, null, null, null, 1919, null);
  }

  public final AppState withCommonAppSettings(TyreThresholds newCommonAppSettings) {
    Intrinsics.checkNotNullParameter(newCommonAppSettings, "newCommonAppSettings");
    // 2039 is 2047 minus 8, so only commonAppSettings changes.
    return copy$default(this, null, null, 0, newCommonAppSettings, false, false, null, null, null, null, null, 2039, null);
  }

  /**
   * Takes every field explicitly and applies the same null checks as the constructor, so
   * copy$default must resolve each non-nullable field before calling it.
   */
  public final AppState copy(List<SensorSlot> sensorSlots, SensorErrorState sensorErrorState, int axleCount,
      TyreThresholds commonAppSettings, boolean isConnected, boolean supportsSensors,
      PressureUnit pressureUnit, TemperatureUnit temperatureScale,
      List<WallSwitch> wallSwitches, Integer wallSwitchPairingIndex,
      WallSwitchErrorState wallSwitchErrorState) {
    Intrinsics.checkNotNullParameter(sensorSlots, "sensorSlots");
    Intrinsics.checkNotNullParameter(sensorErrorState, "sensorErrorState");
    Intrinsics.checkNotNullParameter(commonAppSettings, "commonAppSettings");
    Intrinsics.checkNotNullParameter(pressureUnit, "pressureUnit");
    Intrinsics.checkNotNullParameter(temperatureScale, "temperatureScale");
    Intrinsics.checkNotNullParameter(wallSwitches, "wallSwitches");
    Intrinsics.checkNotNullParameter(wallSwitchErrorState, "wallSwitchErrorState");
    return new AppState(sensorSlots, sensorErrorState, axleCount, commonAppSettings, isConnected,
        supportsSensors, pressureUnit, temperatureScale, wallSwitches, wallSwitchPairingIndex,
        wallSwitchErrorState);
  }

  public final AppState withConnected(boolean isConnected) {
    // 2031 is 2047 minus 16, so only isConnected changes.
    return copy$default(this, null, null, 0, null, isConnected, false, null, null, null, null, null, 2031, null);
  }

  public final List<SensorSlot> getSensorSlots() {
    return sensorSlots;
  }

  // Applies the error only when it belongs to the switch currently being paired.
  public final AppState withMatchingWallSwitchError(WallSwitchErrorState error) {
    Intrinsics.checkNotNullParameter(error, "error");
    int errorIndex = error.getIndex();
    // With no pairing index, or with an error for another switch, this same instance comes back
    // unchanged; otherwise mask 511 replaces only the switch error.
    return (wallSwitchPairingIndex == null || errorIndex != wallSwitchPairingIndex.intValue()) ? this : copy$default(this, null, null, 0, null, false, false, null, null, null, null, error, 511, null);
  }

  public final AppState withSupportsSensors(boolean supportsSensors) {
    // 2015 is 2047 minus 32, so only supportsSensors changes.
    return copy$default(this, null, null, 0, null, false, supportsSensors, null, null, null, null, null, 2015, null);
  }

  public final SensorErrorState getSensorErrorState() {
    return sensorErrorState;
  }

  public final int getAxleCount() {
    return axleCount;
  }

  public final TyreThresholds getCommonAppSettings() {
    return commonAppSettings;
  }

  public final boolean isConnected() {
    return isConnected;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof AppState) ) {
      return false;
    }
    AppState otherState = (AppState)other;
    if (!Intrinsics.areEqual(sensorSlots, otherState.sensorSlots)) {
      return false;
    }
    if (!Intrinsics.areEqual(sensorErrorState, otherState.sensorErrorState)) {
      return false;
    }
    if (axleCount != otherState.axleCount) {
      return false;
    }
    if (!Intrinsics.areEqual(commonAppSettings, otherState.commonAppSettings)) {
      return false;
    }
    if (isConnected != otherState.isConnected) {
      return false;
    }
    if (supportsSensors != otherState.supportsSensors) {
      return false;
    }
    // Both unit fields are compared by reference rather than with equals.
    if (pressureUnit != otherState.pressureUnit) {
      return false;
    }
    if (temperatureScale != otherState.temperatureScale) {
      return false;
    }
    if (!Intrinsics.areEqual(wallSwitches, otherState.wallSwitches)) {
      return false;
    }
    if (!Intrinsics.areEqual(wallSwitchPairingIndex, otherState.wallSwitchPairingIndex)) {
      return false;
    }
    if (!Intrinsics.areEqual(wallSwitchErrorState, otherState.wallSwitchErrorState)) {
      return false;
    }
    return true;
  }

  public final boolean isSupportsSensors() {
    return supportsSensors;
  }

  public final List<WallSwitch> getWallSwitches() {
    return wallSwitches;
  }

  @Override
  public int hashCode() {
    // Combines the same eleven fields that equals checks, in the same order and with multiplier
    // 31, so equal states get equal hashes.
    int hashCode = sensorSlots.hashCode();
    int result = hashCode * 31 + sensorErrorState.hashCode()
        ;
        hashCode = axleCount;
    result = result * 31 + hashCode
        ;
        hashCode = commonAppSettings.hashCode();
    result = result * 31 + hashCode
        ;
        // Each boolean contributes 1 when true and 0 when false.
        hashCode = isConnected ? 1 : 0;
    if (hashCode != 0) {
      hashCode = 1;
    }
    result = result * 31 + hashCode
        ;
        hashCode = supportsSensors ? 1 : 0;
    result = result * 31 + (hashCode == 0 ? hashCode : 1)
        ;
        result = result * 31 + pressureUnit.hashCode()
        ;
        result = result * 31 + temperatureScale.hashCode()
        ;
        result = result * 31 + wallSwitches.hashCode()
        ;
        // A null pairing index contributes 0.
        hashCode = wallSwitchPairingIndex == null ? 0 : wallSwitchPairingIndex.hashCode();
    result = result * 31 + hashCode
        ;
        result = result * 31 + wallSwitchErrorState.hashCode()

        ;
    return result;
  }

  @Override
  public String toString() {
    return "AppState(sensorSlots="+sensorSlots+", sensorErrorState="+sensorErrorState+", axleCount="+axleCount+", commonAppSettings="+commonAppSettings+", isConnected="+isConnected+", supportsSensors="+supportsSensors+", pressureUnit="+pressureUnit+", temperatureScale="+temperatureScale+", wallSwitches="+wallSwitches+", wallSwitchPairingIndex="+wallSwitchPairingIndex+", wallSwitchErrorState="+wallSwitchErrorState+")"
        ;
  }

  /**
   * Orders by ascending getIndex; each argument is cast to WallSwitch, so any other element type
   * throws ClassCastException.
   */
  public static final class WallSwitchOrderComparator<T> implements Comparator<T> {
      @Override public final int compare(T a, T b) {
          return ComparisonsKt.compareValues(Integer.valueOf(((WallSwitch)a).getIndex()), Integer.valueOf(((WallSwitch)b).getIndex()));
      }
  }
}
