package dynamic;

import android.os.IBinder;

import shared.internal.RemoteStub;

/**
 * Wraps a local object, such as a bitmap or a context, in a binder so it can be written to a
 * parcel. The object itself does not cross processes: only a receiver in the same process can
 * {@link #unwrap} it.
 */
public final class RemoteObjectWrapper<T> extends RemoteStub implements RemoteObject {
    private final T value;

    public RemoteObjectWrapper(T value) {
        this.value = value;
    }

    /**
     * Returns the object wrapped in a binder read from a parcel, or null for a null binder.
     */
    @SuppressWarnings("unchecked")
    public static <T> T unwrap(IBinder binder) {
        if (binder == null) {
            return null;
        }
        return ((RemoteObjectWrapper<T>) binder).value;
    }
}
