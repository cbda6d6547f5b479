package shared.internal;

import android.os.RemoteException;
import android.util.Log;

/**
 * Holds a service of the native side, created on first use and released by {@link #dispose}.
 */
public abstract class NativeHandle<T> {
    private static final String TAG = "NativeHandle";

    private boolean created;
    private T service;

    /**
     * Whether a service could be created; creation is tried once.
     */
    public final boolean isAvailable() {
        return getService() != null;
    }

    /**
     * Returns the service, creating it on the first call; null if it could not be created or
     * the handle is disposed.
     */
    public final T getService() {
        if (!created) {
            // Marked before trying, so a failed or null creation is not retried on later calls.
            created = true;
            try {
                service = createService();
            } catch (RemoteException | RuntimeException e) {
                // The failure is logged and service stays null, which callers see as unavailable.
                Log.e(TAG, "Could not create native service", e);
            }
        }
        return service;
    }

    /**
     * Releases the service, if one was created; the handle is unavailable afterwards.
     */
    public final void dispose() {
        // Marks creation as done, so getService after dispose returns null instead of making a new
        // service.
        created = true;
        if (service != null) {
            try {
                releaseService(service);
            } catch (RemoteException e) {
                Log.e(TAG, "Could not release native service", e);
            }
            // Cleared even after a RemoteException from release, so a second dispose does nothing.
            service = null;
        }
    }

    /**
     * Creates the service, or returns null when the native side has none.
     */
    protected abstract T createService() throws RemoteException;

    protected abstract void releaseService(T service) throws RemoteException;
}
