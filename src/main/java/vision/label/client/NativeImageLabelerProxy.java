/*
 * Client side of NativeImageLabeler. labelImage sends transaction 1 with the wrapped frame and
 * options, then reads back a typed array of ImageLabelParcel. release sends transaction 2 without
 * reading a reply.
 */
package vision.label.client;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import shared.internal.BinderParcels;
import shared.internal.RemoteProxy;

public final class NativeImageLabelerProxy extends RemoteProxy implements NativeImageLabeler {
    public NativeImageLabelerProxy(IBinder impl) {
        super(impl, "com.google.android.gms.vision.label.internal.client.INativeImageLabeler");
    }

    @Override
    public final ImageLabelParcel[] labelImage(IObjectWrapper frame, LabelerOptions options) throws RemoteException {
        Parcel data = this.obtainData();
        BinderParcels.writeBinder(data, frame);
        BinderParcels.writeParcelable(data, options);
        data = this.transact(1, data);
        // ImageLabelParcel.CREATOR is passed in, so each element is rebuilt by
        // ImageLabelParcelCreator.
        ImageLabelParcel[] labels = data.createTypedArray(ImageLabelParcel.CREATOR);
        data.recycle();
        return labels;
    }

    @Override
    public final void release() throws RemoteException {
        Parcel data = this.obtainData();
        // No reply parcel is read for this call.
        this.transactNoReply(2, data);
    }
}
