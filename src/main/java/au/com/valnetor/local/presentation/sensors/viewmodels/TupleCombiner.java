/*
 * Builds a Tuple4 from four values in argument order after casting them to List, Boolean, Optional
 * and Boolean, the shape SensorsViewModel reads back as slots, unpairing flag, error and
 * connection flag.
 */
package au.com.valnetor.local.presentation.sensors.viewmodels;

import au.com.valnetor.local.domain.text.Optional;
import au.com.valnetor.local.presentation.utils.Tuple4;

import io.reactivex.functions.Function4;

import java.util.List;

public final class TupleCombiner<T1, T2, T3, T4, R>
        implements Function4<T1, T2, T3, T4, R> {
    @Override
    public final R apply(
            T1 listSensorSlot
            , T2 bool1
            , T3 SensorErrorOptional
            , T4 bool2) {
        // A null fourth value would throw NullPointerException on unboxing; RxJava 2 sources do
        // not emit null.
        boolean second = (Boolean) bool2;
        Optional error = (Optional) SensorErrorOptional;
        Boolean first = (Boolean) bool1;
        List list = (List) listSensorSlot;
        return (R) new Tuple4<>(list, first, error, second
        );
    }
}
