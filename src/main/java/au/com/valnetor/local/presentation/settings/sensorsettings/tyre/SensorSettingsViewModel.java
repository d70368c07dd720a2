/*
 * Keeps an editable list of temperature sensors and publishes it as ThresholdSettingsItem rows
 * through sensorItems. The constructor subscribes to the use case's sensor stream, and each
 * emission replaces tempSensors and rebuilds the rows. After the first local edit,
 * allowRemoteUpdates turns false and later emissions are filtered out. Each row's listeners find
 * the current sensor by MAC address, step the minimum or maximum by one unit, replace that sensor
 * in the list and rebuild every row. saveTempSensors writes the list back in the current scale,
 * and onCleared disposes the subscription.
 */
package au.com.valnetor.local.presentation.settings.sensorsettings.tyre;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import au.com.valnetor.jhub.mobile.R;
import au.com.valnetor.local.domain.settings.GetTemperatureScale;
import au.com.valnetor.local.domain.sensor.model.Sensor;
import au.com.valnetor.local.domain.sensor.model.SensorData;
import au.com.valnetor.local.domain.sensor.model.Temperature;
import au.com.valnetor.local.domain.sensor.model.TemperatureUnit;
import au.com.valnetor.local.domain.sensor.usecase.TemperatureSensorUseCase;
import au.com.valnetor.local.domain.text.ListReplaceKt;
import au.com.valnetor.local.domain.text.RxSchedulersKt;
import au.com.valnetor.local.presentation.sensors.threshold.ThresholdSettingsItem;
import au.com.valnetor.local.presentation.sensors.viewmodels.base.BaseSensorViewModel;
import au.com.valnetor.local.presentation.utils.widgets.incrementalComponent.IncrementalControl;
import au.com.valnetor.local.presentation.utils.widgets.incrementalComponent.ValueChangeListener;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Predicate;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.NoWhenBranchMatchedException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class SensorSettingsViewModel extends BaseSensorViewModel {
  public static final Companion Companion = new Companion(null);
  private final GetTemperatureScale temperatureScaleUseCase;
  private final TemperatureSensorUseCase tempSensorSettingsUseCase;
  /**
   * This is written only by constructTempSensorSettingItems. LiveData's setValue must run on the
   * main thread, so the stream emissions and the listener taps that lead here have to arrive on
   * it.
   */
  private MutableLiveData<List<ThresholdSettingsItem>> sensorItems = new MutableLiveData<>();
  /**
   * This starts as true and is set to false by any counter tap. No code here sets it back to true,
   * so one edit blocks remote replacement for the rest of this view model's life.
   */
  private boolean allowRemoteUpdates;
  /**
   * The working copy that is edited and later saved. A remote emission replaces the list object,
   * while replaceSensorSlot clears and refills it in place.
   */
  private List<Sensor.TemperatureSensor> tempSensors = (List) new ArrayList();
  private Disposable subscription;

  public SensorSettingsViewModel(GetTemperatureScale getTemperatureScaleUseCase, TemperatureSensorUseCase tempSensorSettingsUseCase) {
    Intrinsics.checkNotNullParameter(getTemperatureScaleUseCase, "getTemperatureScaleUseCase");
    Intrinsics.checkNotNullParameter(tempSensorSettingsUseCase, "tempSensorSettingsUseCase");
    this.temperatureScaleUseCase = getTemperatureScaleUseCase;
    this.tempSensorSettingsUseCase = tempSensorSettingsUseCase;
    // A disposed placeholder keeps the field non-null until the real subscription is assigned a
    // few lines below.
    Disposable disposed = Disposables.disposed();
    Intrinsics.checkNotNullExpressionValue(disposed, "disposed()");
    this.subscription = disposed;
    this.allowRemoteUpdates = true;
    // Remote updates are ignored once the user has edited a threshold locally.
    Disposable subscribe = RxSchedulersKt.subscribeThenObserve(this.tempSensorSettingsUseCase.observeTemperatureSensors(), false)
        .filter((Predicate<List>) list -> this.allowRemoteUpdates)
        .subscribe(list -> {
          // The emitted list is copied into a mutable list because replaceSensorSlot later calls
          // clear and addAll on it.
          this.tempSensors = CollectionsKt.toMutableList((Collection) list);
          constructTempSensorSettingItems(this.tempSensors);
        });

    Intrinsics.checkNotNullExpressionValue(subscribe, "tempSensorSettingsUseCase.observeTempSensors()\n                .subscribeIoObserveMain()\n                .filter { allowRemoteUpdates }\n                .subscribe { sensorSlots ->\n                    tempSensors = sensorSlots.toMutableList()\n                    constructTempSensorSettingItems(tempSensors)\n                }");
    this.subscription = subscribe;
  }

  public static final class Companion {
    private Companion() {
    }

    public Companion(DefaultConstructorMarker $constructor_marker) {
      this();
    }
  }

  // The min and max thresholds are kept at least 5 degrees apart.
  private final void incrementThreshold(Temperature.Bound threshold, Sensor.TemperatureSensor sensor) {
    double lowerBound;
    double upperBound;
    SensorData.TemperatureSensorData sensorData = sensor.getData();
    switch (threshold) {
      // Raising the minimum only happens while the current minimum is below the maximum minus 5,
      // in the units of the current scale. For example, with a maximum of 40, a minimum of 34
      // steps up by one, while a minimum of 35 stays put.
      case MIN: {
        upperBound = sensorData.getMaxThreshold().clampedIn(getTemperatureScale());
        double currentLowerBound = sensorData.getMinThreshold().clampedIn(getTemperatureScale());
        lowerBound = currentLowerBound < upperBound - 5
            ? sensorData.getMinThreshold().offsetIn(1, getTemperatureScale())
            : currentLowerBound;
        break;
      }
      // Raising the maximum can only widen the gap, so there is no check here.
      case MAX:
        upperBound = sensorData.getMaxThreshold().offsetIn(1, getTemperatureScale());
        lowerBound = sensorData.getMinThreshold().clampedIn(getTemperatureScale());
        break;
      default:
        throw new NoWhenBranchMatchedException();
    }
    // Both bounds are passed to withThresholds, even though only one has changed. The rebuilt
    // sensor then goes through replaceSensorSlot, which also republishes the rows.
    replaceSensorSlot(Sensor.TemperatureSensor.copy$default(sensor, null, sensor.getData().withThresholds(lowerBound, upperBound, getTemperatureScale()), null, false, null, 29, null));
  }

  public final void saveTempSensors() {
    // This saves the working list, local edits included, and passes the scale in use because the
    // thresholds were stepped in that scale's units.
    this.tempSensorSettingsUseCase.updateTemperatureSensors(this.tempSensors, getTemperatureScale());
  }

  @Override
  protected void onCleared() {
    // Disposing stops the remote stream, so its callback can no longer write to tempSensors or
    // sensorItems once this view model has been cleared.
    this.subscription.dispose();
    super.onCleared();
  }

  final TemperatureUnit getTemperatureScale() {
    // The scale is fetched from the use case on every call, not cached, so each computation uses
    // whatever the use case reports at that moment.
    return this.temperatureScaleUseCase.execute();
  }

  private final void replaceSensorSlot(Sensor.TemperatureSensor sensor) {
    // The replacement list is built first and then copied back into tempSensors, which keeps the
    // same list object. Any sensor whose MAC address matches is replaced, and if none matches, the
    // list is left unchanged.
    List list = ListReplaceKt.replaceWhere(this.tempSensors, sensor, new SensorSlotMatcher(sensor));
    this.tempSensors.clear();
    this.tempSensors.addAll((Collection) list);
    constructTempSensorSettingItems(this.tempSensors);
  }

  private final void decrementThreshold(Temperature.Bound threshold, Sensor.TemperatureSensor sensor) {
    SensorData.TemperatureSensorData sensorData = sensor.getData();
    SensorData.TemperatureSensorData updatedData;
    switch (threshold) {
      // Lowering the minimum always widens the gap, so it steps without checking the maximum.
      case MIN: {
        double upperBound = sensorData.getMaxThreshold().clampedIn(getTemperatureScale());
        double lowerBound = sensorData.getMinThreshold().offsetIn(-1, getTemperatureScale());
        updatedData = sensor.getData().withThresholds(lowerBound, upperBound, getTemperatureScale());
        break;
      }
      case MAX: {
        double upperBound = sensorData.getMaxThreshold().clampedIn(getTemperatureScale());
        double lowerBound = sensorData.getMinThreshold().clampedIn(getTemperatureScale());
        // The maximum is lowered only while it is more than 5 above the minimum. For example, with
        // a minimum of 30, a maximum of 36 steps down to 35, and a maximum of 35 stays.
        double newUpperBound = upperBound > 5 + lowerBound
            ? sensorData.getMaxThreshold().offsetIn(-1, getTemperatureScale())
            : upperBound;
        updatedData = sensor.getData().withThresholds(lowerBound, newUpperBound, getTemperatureScale());
        break;
      }
      default:
        throw new NoWhenBranchMatchedException();
    }
    replaceSensorSlot(Sensor.TemperatureSensor.copy$default(sensor, null, updatedData, null, false, null, 29, null));
  }

  public final LiveData<List<ThresholdSettingsItem>> getSensorItems() {
    return this.sensorItems;
  }

  private final void constructTempSensorSettingItems(List<Sensor.TemperatureSensor> tempSensors2) {
    List<ThresholdSettingsItem> items = (List) new ArrayList();
    for (Sensor.TemperatureSensor sensor : tempSensors2) {
      SensorData.TemperatureSensorData sensorData = sensor.getData();
      double upperBound = sensorData.getMaxThreshold().clampedIn(getTemperatureScale());
      double lowerBound = sensorData.getMinThreshold().clampedIn(getTemperatureScale());
      boolean maxEnabled = sensorData.getMaxThreshold() instanceof Temperature.ExactTemperature;
      // These two flags use the same 5-unit rule as the step methods, so a direction that would
      // change nothing is flagged off.
      boolean canLowerMax = upperBound > lowerBound + 5;
      boolean canRaiseMin = lowerBound < upperBound - 5;
      boolean minEnabled = sensorData.getMinThreshold() instanceof Temperature.ExactTemperature;
      // The clamped values are rounded to whole numbers for display only; the stored thresholds
      // keep their double values.
      int minValue = kotlin.math.MathKt.roundToInt(sensorData.getMinThreshold().clampedIn(getTemperatureScale()));
      int maxValue = kotlin.math.MathKt.roundToInt(sensorData.getMaxThreshold().clampedIn(getTemperatureScale()));
      IncrementalControl minControl = new IncrementalControl(R.string.incremental_component_title_min, canRaiseMin, minEnabled, new MinValueLabel(sensorData, minValue, this));
      IncrementalControl maxControl = new IncrementalControl(R.string.incremental_component_title_max, maxEnabled, canLowerMax, new MaxValueLabel(sensorData, maxValue, this));
      // Each tap first blocks remote updates, so a stream emission cannot overwrite the edit
      // before it is saved. The sensor is then looked up again by MAC address in the current
      // tempSensors, so the step starts from the latest data. If the sensor is no longer in the
      // list, the tap does nothing.
      ValueChangeListener minListener = new ValueChangeListener() {
        @Override
        public void onIncrement() {
          allowRemoteUpdates = false;
          Sensor.TemperatureSensor match = null;
          for (Sensor.TemperatureSensor slot : tempSensors) {
            if (Intrinsics.areEqual((Object) slot.getMacAddress(), (Object) sensor.getMacAddress())) {
              match = slot;
              break;
            }
          }
          if (match != null) {
            incrementThreshold(Temperature.Bound.MIN, match);
          }
        }

        @Override
        public void onDecrement() {
          allowRemoteUpdates = false;
          Sensor.TemperatureSensor match = null;
          for (Sensor.TemperatureSensor slot : tempSensors) {
            if (Intrinsics.areEqual((Object) slot.getMacAddress(), (Object) sensor.getMacAddress())) {
              match = slot;
              break;
            }
          }
          if (match != null) {
            decrementThreshold(Temperature.Bound.MIN, match);
          }
        }
      };
      ValueChangeListener maxListener = new ValueChangeListener() {
        @Override
        public void onIncrement() {
          allowRemoteUpdates = false;
          Sensor.TemperatureSensor match = null;
          for (Sensor.TemperatureSensor slot : tempSensors) {
            if (Intrinsics.areEqual((Object) slot.getMacAddress(), (Object) sensor.getMacAddress())) {
              match = slot;
              break;
            }
          }
          if (match != null) {
            incrementThreshold(Temperature.Bound.MAX, match);
          }
        }

        @Override
        public void onDecrement() {
          allowRemoteUpdates = false;
          Sensor.TemperatureSensor match = null;
          for (Sensor.TemperatureSensor slot : tempSensors) {
            if (Intrinsics.areEqual((Object) slot.getMacAddress(), (Object) sensor.getMacAddress())) {
              match = slot;
              break;
            }
          }
          if (match != null) {
            decrementThreshold(Temperature.Bound.MAX, match);
          }
        }
      };
      // The row title is the enum constant name of the sensor's location.
      items.add(new ThresholdSettingsItem(sensor.getLocation().name(), minControl, maxControl, minListener, maxListener));
    }
    // An empty sensor list publishes an empty row list, and the activity uses that to hide the
    // temperature section.
    this.sensorItems.setValue(items);
  }
}
