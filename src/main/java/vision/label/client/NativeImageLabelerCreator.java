/*
 * Declares the binder call that builds a NativeImageLabeler from a wrapped context and
 * LabelerParams, which NativeImageLabelerCreatorProxy carries out remotely.
 */
package vision.label.client;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * Factory for creating {@link NativeImageLabeler} instances.
 */
public interface NativeImageLabelerCreator extends IInterface {

    NativeImageLabeler newLabeler(IObjectWrapper context, LabelerParams params) throws RemoteException;
}
