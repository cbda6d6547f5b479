package common.internal.parcel;

import android.os.Parcelable;

/**
 * Base of the parcelables written in the {@code support.parcel.ParcelFields} format; none of them
 * carries file descriptors.
 */
public abstract class ParcelableBase implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }
}
