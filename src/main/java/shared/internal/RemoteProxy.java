package shared.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Base of the calling side of a Binder interface: request parcels start with the interface
 * descriptor, and replies start with the remote side's exception status.
 */
public abstract class RemoteProxy implements IInterface {
    private final IBinder remote;
    private final String descriptor;

    protected RemoteProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    /**
     * Returns a request parcel with the interface descriptor already written.
     */
    protected Parcel obtainData() {
        Parcel data = Parcel.obtain();
        // Written first, since the receiving side expects the descriptor ahead of the arguments.
        data.writeInterfaceToken(descriptor);
        return data;
    }

    /**
     * Sends the request, recycles it, and returns the reply positioned after its exception
     * status. The caller recycles the reply.
     */
    protected Parcel transact(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        boolean done = false;
        try {
            remote.transact(code, data, reply, 0);
            // Throws the exception the remote side wrote, if any; the reply is then recycled, not
            // returned.
            reply.readException();
            done = true;
        } finally {
            // The request is recycled on every path; callers must not touch data after this call.
            data.recycle();
            if (!done) {
                reply.recycle();
            }
        }
        return reply;
    }

    /**
     * Sends the request one-way, with no reply, and recycles it.
     */
    protected void transactNoReply(int code, Parcel data) throws RemoteException {
        try {
            // FLAG_ONEWAY returns without waiting for the remote side, so remote exceptions are
            // not seen here.
            remote.transact(code, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }
}
