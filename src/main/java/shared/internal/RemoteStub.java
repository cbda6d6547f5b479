package shared.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Base of the local (receiving) side of a Binder interface; subclasses answer transactions in
 * {@link Binder#onTransact}.
 */
public abstract class RemoteStub extends Binder implements IInterface {

    @Override
    public IBinder asBinder() {
        // The stub is its own binder; passing it over Binder gives the other process a handle to
        // this object.
        return this;
    }
}
