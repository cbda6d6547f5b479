package shared.internal;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Writes Binder call arguments in the layout the remote stubs read.
 */
public final class BinderParcels {

    private BinderParcels() {
    }

    /**
     * Writes the interface's binder, or a null binder.
     */
    public static void writeBinder(Parcel out, IInterface value) {
        // A null interface goes over as a null binder, which the reading side gets back as null.
        out.writeStrongBinder(value == null ? null : value.asBinder());
    }

    /**
     * Writes 0 for null, or 1 followed by the parcelable, as {@link Parcel#writeTypedObject} does.
     */
    public static void writeParcelable(Parcel out, Parcelable value) {
        if (value == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            // Flags 0: written as an argument, not as a return value.
            value.writeToParcel(out, 0);
        }
    }
}
