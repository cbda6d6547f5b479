package vision.label.client;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import com.google.android.gms.dynamic.ObjectWrapper;
import shared.internal.NativeHandle;

/**
 * Handle to a native image labeler, made on first use by the labeler creator behind the given
 * binder. A null binder stands for a native side that is not installed: the handle is then never
 * available.
 */
public class LabelerHandle extends NativeHandle<NativeImageLabeler> {
    private final Context context;
    private final IBinder creator;
    private final LabelerParams params;

    public LabelerHandle(Context context, IBinder creator, LabelerParams params) {
        this.context = context;
        this.creator = creator;
        this.params = params;
    }

    @Override
    protected NativeImageLabeler createService() throws RemoteException {
        NativeImageLabelerCreator labelerCreator = NativeImageLabelerCreatorStub.asInterface(creator);
        // With no creator interface there is no service; getService then stays null and
        // isAvailable false for good.
        if (labelerCreator == null) {
            return null;
        }
        // The context goes over wrapped, as the creator's first argument.
        return labelerCreator.newLabeler(ObjectWrapper.wrap(context), params);
    }

    @Override
    protected void releaseService(NativeImageLabeler service) throws RemoteException {
        // Called from dispose, only while a service is held.
        service.release();
    }
}
