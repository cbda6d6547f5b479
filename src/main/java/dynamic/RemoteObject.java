package dynamic;

import android.os.IInterface;

/**
 * An object passed over Binder as a binder of its own, see {@link RemoteObjectWrapper}.
 */
public interface RemoteObject extends IInterface {
}
