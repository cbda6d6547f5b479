/*
 * Client side of the creator interface. newLabeler writes the wrapped context and then the params
 * into a parcel, runs transaction code 1, and turns the binder in the reply into a
 * NativeImageLabeler.
 */
package vision.label.client;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import shared.internal.BinderParcels;
import shared.internal.RemoteProxy;

public final class NativeImageLabelerCreatorProxy extends RemoteProxy implements NativeImageLabelerCreator {
    public NativeImageLabelerCreatorProxy(IBinder impl) {
        super(impl, "com.google.android.gms.vision.label.internal.client.INativeImageLabelerCreator");
    }

    @Override
    public final NativeImageLabeler newLabeler(IObjectWrapper context, LabelerParams params) throws RemoteException {
        Parcel data = this.obtainData();
        BinderParcels.writeBinder(data, context);
        BinderParcels.writeParcelable(data, params);
        // From here on, data holds the reply, and the strong binder is read from it.
        data = this.transact(1, data);
        IBinder binder = data.readStrongBinder();
        NativeImageLabeler labeler;
        // A null binder in the reply is passed on to the caller as a null labeler.
        if (binder == null) {
            labeler = null;
        } else {
            IInterface local = binder.queryLocalInterface("com.google.android.gms.vision.label.internal.client.INativeImageLabeler");
            // When the binder belongs to this process, queryLocalInterface returns the object
            // itself and calls skip the proxy; otherwise the binder is wrapped in a
            // NativeImageLabelerProxy.
            if (local instanceof NativeImageLabeler) {
                labeler = (NativeImageLabeler)local;
            } else {
                labeler = new NativeImageLabelerProxy(binder);
            }
        }

        // The reply is recycled only after the binder has been read from it.
        data.recycle();
        return labeler;
    }
}
