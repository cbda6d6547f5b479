/*
 * asInterface turns a raw binder into a NativeImageLabelerCreator. It returns null for a null
 * binder, the in-process object when one is registered under the creator descriptor, and a new
 * proxy otherwise.
 */
package vision.label.client;

import android.os.IBinder;
import android.os.IInterface;

import shared.internal.RemoteStub;

public abstract class NativeImageLabelerCreatorStub extends RemoteStub implements NativeImageLabelerCreator {
    public static NativeImageLabelerCreator asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        } else {
            IInterface local = binder.queryLocalInterface("com.google.android.gms.vision.label.internal.client.INativeImageLabelerCreator");
            return local instanceof NativeImageLabelerCreator ? (NativeImageLabelerCreator)local : new NativeImageLabelerCreatorProxy(binder);
        }
    }
}
