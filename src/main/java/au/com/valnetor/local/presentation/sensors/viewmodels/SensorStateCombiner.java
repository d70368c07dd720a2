/*
 * Packs the four latest values of a combineLatest into a Tuple4 in argument order, casting them to
 * List, Boolean, Optional and Boolean; a value of any other type throws ClassCastException.
 */
package au.com.valnetor.local.presentation.sensors.viewmodels;

import au.com.valnetor.local.domain.text.Optional;
import au.com.valnetor.local.presentation.utils.Tuple4;

import io.reactivex.functions.Function4;

import java.util.List;

public final class SensorStateCombiner<T1, T2, T3, T4, R> implements Function4<T1, T2, T3, T4, R> {

    @Override
    public final R apply(
            T1 param1,
            T2 param2,
            T3 param3,
            T4 param4
    ) {
        // The fourth value is unboxed to a primitive and boxed again when the tuple is built.
        boolean isConnected = (Boolean) param4;
        Optional sensorError = (Optional) param3;
        Boolean isUnpairing = (Boolean) param2;
        List sensorSlots = (List) param1;
        return (R) new Tuple4<>(sensorSlots, isUnpairing, sensorError, isConnected);
    }
}
