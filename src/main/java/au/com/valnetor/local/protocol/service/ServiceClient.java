/*
 * Binds to an Android service on construction and sends it on/off requests for a ServiceType
 * through a Messenger. The binder arrives asynchronously in onServiceConnected, so messenger is
 * null until then and again after a disconnect. While it is null, enableFeature and disableFeature
 * log an error and drop the request. Each message carries the feature code as what and Boolean
 * true or false as obj. unbind releases the binding the constructor made.
 */
package au.com.valnetor.local.protocol.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

public final class ServiceClient {
    private ServiceConnection connection;
    private  Messenger messenger;
    private final Handler handler;
    private final Context context;

    public ServiceClient(Context context,
                         Intent intent) {
        // Supplies the target Handler that Message.obtain attaches to each outgoing message.
        this.handler = new Handler(Looper.getMainLooper());
        this.context = context;

        this.connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName className,
                                            IBinder service) {
                ServiceClient.this.messenger = new Messenger(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName className) {
                ServiceClient.this.messenger = null;
            }
        };

        // Flags 0 leave out BIND_AUTO_CREATE, so this binding does not create the service. The
        // connection only completes once the service is running by other means.
        context.bindService(intent, this.connection, 0);
    }

    /**
     * Ends the binding made by the constructor.
     */
    public final void unbind() {
        context.unbindService(this.connection);
    }

    public final void enableFeature(ServiceType feature) {
        // For example, SENSORS produces a message with what 254 and obj Boolean.TRUE.
        Message message = Message.obtain(this.handler, feature.getCode(), true);
        Messenger it = this.messenger;
        if (it != null) {
            try {
                it.send(message);
            } catch (RemoteException e) {
                // The checked RemoteException escapes unwrapped, even though the method does not
                // declare it.
                throw sneakyThrow(e);
            }
        } else {
            timber.log.Timber.e("Service not bound");
        }

    }

    public final void disableFeature(ServiceType feature) {
        // Same as enableFeature except that obj is false, e.g. COMMON_APP_SETTINGS gives what 256
        // and obj Boolean.FALSE.
        Message message = Message.obtain(this.handler, feature.getCode(), false);
        Messenger it = this.messenger;
        if (it != null) {
            try {
                it.send(message);
            } catch (RemoteException e) {
                throw sneakyThrow(e);
            }
        } else {
            timber.log.Timber.e("Service not bound");
        }

    }

    /**
     * Rethrows the given throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets the compiler accept a checked exception without a throws clause,
        // and the declared return value is never produced.
        throw (T) thrown;
    }
}
