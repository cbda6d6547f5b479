package vision.label.client;

import android.os.IInterface;
import android.os.RemoteException;

import dynamic.RemoteObject;

/**
 * Binder interface of the remote image labeler.
 */
public interface NativeImageLabeler extends IInterface {
    /**
     * Returns one parcel per detected label, and the options travel with each call.
     */
    ImageLabelParcel[] labelImage(RemoteObject frame, LabelerOptions extraOptions) throws RemoteException;

    void release() throws RemoteException;

}
