package au.com.valnetor.local.startup;

import android.app.Application;
import android.content.ComponentCallbacks;

import au.com.valnetor.local.domain.sensor.usecase.SensorSupportMonitor;
import au.com.valnetor.local.domain.sensor.usecase.TmpsThresholdUseCase;

import e.f.b.k;
import e.f.b.r;
import e.i_2;

/**
 * Resolves sensor use cases from the Koin container attached to the given Application.
 */
public final class WatchdogStarter {
    private final Application application;

    private final boolean startThresholdWatchdog;
    private SensorSupportMonitor sensorUseCase;

    private TmpsThresholdUseCase thresholdWatchdog;

    public WatchdogStarter(Application application, boolean startThresholdWatchdog) {
        k.d(application, "application");
        this.application = application;
        this.startThresholdWatchdog = startThresholdWatchdog;
    }

    public final void start() {

        // Application implements ComponentCallbacks, so this cast always succeeds.
        final ComponentCallbacks callback = (ComponentCallbacks) this.application;
        final org.koin.a.h.a_2 qualifier = null;
        final e.f.a.a_2 parameters = null;
        // The sensor monitor is resolved on every start, whatever the flag says. Only the
        // threshold watchdog depends on the flag, and only it is started here.
        sensorUseCase = ((SensorSupportMonitor) i_2.a((e.f.a.a_2) () ->
                org.koin.android.b.a.a_2.a(callback).getRootScope().get(r.b(SensorSupportMonitor.class), qualifier, parameters)).a());
        if (this.startThresholdWatchdog) {
            this.thresholdWatchdog = (TmpsThresholdUseCase) i_2.a((e.f.a.a_2) () ->
                    org.koin.android.b.a.a_2.a(callback).getRootScope().get(r.b(TmpsThresholdUseCase.class), qualifier, parameters)).a();
            TmpsThresholdUseCase tmpsThresholdUseCase = this.thresholdWatchdog;
            // A null field at this point ends start with a NullPointerException.
            if (tmpsThresholdUseCase != null) {
                tmpsThresholdUseCase.start();
            } else {
                k.b("tpmsSensorThresholdWatchdog");
                throw null;
            }
        }
    }
}
