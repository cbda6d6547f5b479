/*
 * Declares the binder calls on a created labeler: labelImage sends a wrapped image with options
 * and gets label parcels back, and release ends the labeler.
 */
package vision.label.client;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * Binder interface of the remote image labeler.
 */
public interface NativeImageLabeler extends IInterface {
    ImageLabelParcel[] labelImage(IObjectWrapper frame, LabelerOptions extraOptions) throws RemoteException;

    void release() throws RemoteException;

}
