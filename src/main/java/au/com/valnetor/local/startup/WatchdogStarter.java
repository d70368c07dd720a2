/*
 * Resolves sensor use cases from Koin's root scope when start is called, and optionally starts the
 * threshold use case. The Application serves as the ComponentCallbacks used to reach Koin, so Koin
 * must already hold definitions for the types it asks for.
 */
package au.com.valnetor.local.startup;

import android.app.Application;
import android.content.ComponentCallbacks;

import au.com.valnetor.local.domain.sensor.usecase.SensorSupportMonitor;
import au.com.valnetor.local.domain.sensor.usecase.TmpsThresholdUseCase;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.LazyKt;

public final class WatchdogStarter {
    private final Application application;

    private final boolean startThresholdWatchdog;
    private SensorSupportMonitor sensorUseCase;

    private TmpsThresholdUseCase thresholdWatchdog;

    public WatchdogStarter(Application application, boolean startThresholdWatchdog) {
        Intrinsics.checkNotNullParameter(application, "application");
        this.application = application;
        this.startThresholdWatchdog = startThresholdWatchdog;
    }

    public final void start() {

        final ComponentCallbacks callback = (ComponentCallbacks) this.application;
        final org.koin.core.qualifier.Qualifier qualifier = null;
        final kotlin.jvm.functions.Function0 parameters = null;
        // getValue evaluates the lazy at once, so lookup happens here rather than on first use;
        // this class only stores the monitor and never starts it.
        sensorUseCase = ((SensorSupportMonitor) LazyKt.lazy((kotlin.jvm.functions.Function0) () ->
                org.koin.android.ext.android.ComponentCallbackExtKt.getKoin(callback).getRootScope().get(Reflection.getOrCreateKotlinClass(SensorSupportMonitor.class), qualifier, parameters)).getValue());
        // The constructor flag decides whether the threshold use case is resolved and started;
        // when it is false the field stays null.
        if (this.startThresholdWatchdog) {
            this.thresholdWatchdog = (TmpsThresholdUseCase) LazyKt.lazy((kotlin.jvm.functions.Function0) () ->
                    org.koin.android.ext.android.ComponentCallbackExtKt.getKoin(callback).getRootScope().get(Reflection.getOrCreateKotlinClass(TmpsThresholdUseCase.class), qualifier, parameters)).getValue();
            TmpsThresholdUseCase tmpsThresholdUseCase = this.thresholdWatchdog;
            if (tmpsThresholdUseCase != null) {
                tmpsThresholdUseCase.start();
            } else {
                // Reached only if the lookup returned null; this call throws
                // UninitializedPropertyAccessException, so the throw null after it never runs.
                Intrinsics.throwUninitializedPropertyAccessException("tpmsSensorThresholdWatchdog");
                throw null;
            }
        }
    }
}
