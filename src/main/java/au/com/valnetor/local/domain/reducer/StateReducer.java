/*
 * Turns incoming events into new AppState values held by an AppStateStore. dispatch checks each
 * event's runtime type and hands it to one private handler. Each handler passes updateState a
 * function that builds the next state from the current one, mostly through a single with-method on
 * the state. Sensor slot responses also read a state snapshot first, to work out the error state
 * and whether the new slot value may be written. Events of unlisted types, and BaseEvent subtypes
 * other than the three checked, change nothing.
 */
package au.com.valnetor.local.domain.reducer;

import au.com.valnetor.local.domain.event.BaseEvent;
import au.com.valnetor.local.domain.event.ConnectionChangeEvent;
import au.com.valnetor.local.domain.event.Event;
import au.com.valnetor.local.domain.event.ModeEvent;
import au.com.valnetor.local.domain.event.PressureUnitChangeEvent;
import au.com.valnetor.local.domain.event.SensorsSupportedNotification;
import au.com.valnetor.local.domain.event.TemperatureScaleChangeEvent;
import au.com.valnetor.local.domain.sensor.model.SensorAssignment;
import au.com.valnetor.local.domain.sensor.model.SensorErrorState;
import au.com.valnetor.local.domain.sensor.model.SensorListKt;
import au.com.valnetor.local.domain.sensor.model.SensorSlot;
import au.com.valnetor.local.domain.sensor.response.CommonAppSettingsResponse;
import au.com.valnetor.local.domain.sensor.response.SensorSlotResponse;
import au.com.valnetor.local.domain.sensorerrors.SensorException;
import au.com.valnetor.local.domain.wallswitch.add.AddWallSwitchEvent;
import au.com.valnetor.local.domain.wallswitch.model.WallSwitch;
import au.com.valnetor.local.domain.wallswitch.remove.RemoveWallSwitchEvent;
import au.com.valnetor.local.domain.wallswitch.remove.WallSwitchResult;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.functions.Function1;

import java.util.Collection;
import java.util.List;

public final class StateReducer {
   /**
    * The only state this class touches; every handler writes through its updateState rather than
    * keeping a copy of its own.
    */
   private final AppStateStore store;

   public StateReducer(AppStateStore store) {
      // A null store fails here, at construction, rather than on the first dispatched event.
      Intrinsics.checkNotNullParameter(store, "store");
      this.store = store;
   }

   /**
    * Passes the event's value to withWallSwitchError; nothing else is set from a ModeEvent.
    */
   private void applyModeEvent(final ModeEvent event) {
      store.updateState(new Function1<AppState, AppState>() {
         public final AppState invoke(AppState it) {
            return it.withWallSwitchError(event.getValue());
         }
      });
   }

   /**
    * Like the pressure unit, sensor support, temperature scale and common settings handlers, hands
    * one value from the event to a single with-method of the state.
    */
   private void applyBoolean(final ConnectionChangeEvent event) {
      store.updateState(new Function1<AppState, AppState>() {
         public final AppState invoke(AppState appState) {
            return appState.withConnected(event.getValue());
         }
      });
   }

   private void applyStateAction(final PressureUnitChangeEvent event) {
      store.updateState(new Function1<AppState, AppState>() {
         public final AppState invoke(AppState appState) {
            return appState.withPressureUnit(event.getValue());
         }
      });
   }

   private void applyEnabled(final SensorsSupportedNotification event) {
      store.updateState((new Function1<AppState, AppState>() {
         public final AppState invoke(AppState appState) {
            return appState.withSupportsSensors(event.getValue());
         }
      }));
   }

   private void applyValue(final TemperatureScaleChangeEvent event) {
      store.updateState((new Function1<AppState, AppState>() {
         public final AppState invoke(AppState appState) {
            return appState.withTemperatureScale(event.getValue());
         }
      }));
   }

   /**
    * The null, 0 and false arguments are not used by copy$default because their bits are set in
    * the mask; only event.getValue() reaches the copy.
    */
   private void applyItems(final AddWallSwitchEvent event) {
      store.updateState(new Function1<AppState, AppState>() {
         public final AppState invoke(AppState it) {
            // mask 1535: every field except index 9 keeps its current value
            return AppState.copy$default(it, null, null, 0, null, false, false, null, null, null, event.getValue(), null, 1535, null);
         }
      });
   }

   private void applyRemoveWallSwitch(final RemoveWallSwitchEvent event) {
      final AppStateStore appStateStore = this.store;
      appStateStore.updateState(new Function1<AppState, AppState>() {
         public final AppState invoke(AppState it) {
            // Works on a copy so the list held by the current state is not changed; the copy
            // becomes the new state's list.
            List wallSwitches = CollectionsKt.toMutableList((Collection) it.getWallSwitches());
            // Removes every switch whose index equals the event value, so duplicates all go; with
            // no match the new list has the same contents as before.
            CollectionsKt.removeAll(wallSwitches, (Function1) (new Function1<WallSwitch, Boolean>() {
               public final Boolean invoke(WallSwitch wallSwitch) {
                  return wallSwitch.getIndex() == event.getValue();
               }
            }));
            // mask 1791: every field except the wall switch list (index 8) keeps its current value
            return AppState.copy$default(it, null, null, 0, null, false, false, null, null, wallSwitches, null, null, 1791, null);
         }
      });
   }

   private void applyWallSwitchResult(final WallSwitchResult result) {
      final AppStateStore appStateStore = this.store;
      appStateStore.updateState(new Function1<AppState, AppState>() {
         public final AppState invoke(AppState it) {
            AppState newState;
            // Success passes its switch to withWallSwitch and Failure passes its error to
            // withMatchingWallSwitchError; any other subtype throws NoWhenBranchMatchedException
            // from inside the update function.
            if (result instanceof WallSwitchResult.Success) {
               newState = it.withWallSwitch(((WallSwitchResult.Success) result).getWallSwitch());
            } else {
               if (!(result instanceof WallSwitchResult.Failure)) {
                  throw new NoWhenBranchMatchedException();
               }

               newState = it.withMatchingWallSwitchError(((WallSwitchResult.Failure) result).getError());
            }

            return newState;
         }
      });
   }

   private void applyCommonAppSettings(final CommonAppSettingsResponse event) {
      store.updateState(new Function1<AppState, AppState>() {
         public final AppState invoke(AppState appState) {
            return appState.withCommonAppSettings(event.getValue());
         }
      });
   }

   private void updateSensorSlots(SensorSlotResponse response) {
      // The error state and the pairing check are computed from this snapshot; the update function
      // later applies finalErrorState as it stands rather than recomputing it from the state it
      // receives.
      final AppState initialState = store.getState();
      // Only the first pairing slot is considered; if there is none, pairingSlot is null and no
      // error is recorded.
      final SensorSlot pairingSlot = SensorListKt.findFirstPairing(initialState.getSensorSlots());
      final SensorException maybeSensorError = response.getError();
      final int sensorIndex = response.getValue().getSensorIndex();
      SensorErrorState currentErrorState = initialState.getSensorErrorState();
      if (maybeSensorError != null) {
         Integer pairingIndex;
         if (pairingSlot == null) {
            pairingIndex = null;
         } else {
            pairingIndex = pairingSlot.getSensorIndex();
         }
         SensorAssignment assignment;
         SensorAssignment.Pairing pairing;
         SensorErrorState updatedErrorState;
         // An error is kept only for the slot being paired. For example, with pairing slot 3, a
         // response for index 3 records its error, while a response for index 5 drops it and keeps
         // the old error state.
         if (pairingIndex != null && pairingIndex == sensorIndex) {
            assignment = pairingSlot.getSlotValue();
            if (assignment instanceof SensorAssignment.Pairing) {
               pairing = (SensorAssignment.Pairing) assignment;
            } else {
               pairing = null;
            }
            // Tags the exception from the response with the pairing sensor's location before
            // storing it, or with null if the slot value is not a Pairing.
            maybeSensorError.setSensor(pairing == null ? null : pairing.getPairingSensorLocation());
            updatedErrorState = currentErrorState.withError(sensorIndex, maybeSensorError);
         } else {
            updatedErrorState = currentErrorState;
         }

         // A null from withError leaves the previous error state in place.
         if (updatedErrorState != null) {
            currentErrorState = updatedErrorState;
         }
      }

      final SensorErrorState finalErrorState = currentErrorState;
      SensorAssignment pairingSlotValue;
      if (pairingSlot == null) {
         pairingSlotValue = null;
      } else {
         pairingSlotValue = pairingSlot.getSlotValue();
      }

      // Looks at the first pairing slot anywhere, not at sensorIndex, so while any slot is
      // pairing, Unknown values for every index are dropped unless that index has an error.
      final boolean isPairing = pairingSlotValue instanceof SensorAssignment.Pairing;
      final boolean isUnknown = response.getValue().getSlotValue() instanceof SensorAssignment.Unknown;
      store.updateState(new Function1<AppState, AppState>() {
         // Example: slot 2 is pairing and a response for index 2 carries Unknown, with no error
         // stored for index 2. isPairing and isUnknown are true and hasError(2) is false, so only
         // the error state is written and slot 2 keeps its Pairing value.
         public final AppState invoke(AppState appState) {
            AppState updated = appState.withSensorErrorState(finalErrorState);
            // an unknown slot value does not replace a pairing slot unless that slot has an error
            return !isPairing || !isUnknown || finalErrorState.hasError(sensorIndex) ? updated.withSlotValue(sensorIndex, response.getValue().getSlotValue()) : updated;
         }
      });
      // Logs every response at error level after the update, whether or not the slot value was
      // written.
      timber.log.Timber.e("updateSensorSlots: " + response);
   }

   /**
    * Each event runs at most one handler, and events of any other type return without touching the
    * store.
    */
   public void dispatch(Event<?> stateUpdater) {
      Intrinsics.checkNotNullParameter(stateUpdater, "stateUpdater");
      // BaseEvent is checked first, so a BaseEvent subtype other than the three below is ignored
      // even if it also matches a later type.
      if (stateUpdater instanceof BaseEvent) {
         if (stateUpdater instanceof SensorSlotResponse) {
            updateSensorSlots((SensorSlotResponse) stateUpdater);
         } else if (stateUpdater instanceof CommonAppSettingsResponse) {
            applyCommonAppSettings((CommonAppSettingsResponse) stateUpdater);
         } else if (stateUpdater instanceof WallSwitchResult) {
            applyWallSwitchResult((WallSwitchResult) stateUpdater);
         }
      } else if (stateUpdater instanceof ConnectionChangeEvent) {
         applyBoolean((ConnectionChangeEvent) stateUpdater);
      } else if (stateUpdater instanceof SensorsSupportedNotification) {
         applyEnabled((SensorsSupportedNotification) stateUpdater);
      } else if (stateUpdater instanceof TemperatureScaleChangeEvent) {
         applyValue((TemperatureScaleChangeEvent) stateUpdater);
      } else if (stateUpdater instanceof PressureUnitChangeEvent) {
         applyStateAction((PressureUnitChangeEvent) stateUpdater);
      } else if (stateUpdater instanceof RemoveWallSwitchEvent) {
         applyRemoveWallSwitch((RemoveWallSwitchEvent) stateUpdater);
      } else if (stateUpdater instanceof AddWallSwitchEvent) {
         applyItems((AddWallSwitchEvent) stateUpdater);
      } else {
         // ModeEvent is the last case; anything that reaches here and is not a ModeEvent leaves
         // the state unchanged.
         if (stateUpdater instanceof ModeEvent) {
            applyModeEvent((ModeEvent) stateUpdater);
         }

      }
   }
}
