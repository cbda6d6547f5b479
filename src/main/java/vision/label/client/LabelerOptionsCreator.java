/*
 * Rebuilds LabelerOptions from a parcel by taking the int in field 2 as modelId and skipping every
 * other field until the object's end.
 */
package vision.label.client;

import android.os.Parcel;
import android.os.Parcelable;

import support.parcel.ParcelFields;

public final class LabelerOptionsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        int end = ParcelFields.readObjectHeader(in);

        // modelId stays 0 when the parcel has no field 2; if field 2 appears more than once, the
        // last value wins.
        int modelId = 0;
        while (in.dataPosition() < end) {
            int header = in.readInt();
            // The low 16 bits of the header hold the field id
            if ((65535 & header) != 2) {
                ParcelFields.skipField(in, header);
                // After the skip, the loop goes back and checks the read position against end.
                continue;
            }
            modelId = ParcelFields.readInt(in, header);
        }

        ParcelFields.ensureAtEnd(in, end);
        return new LabelerOptions(modelId);
    }

    @Override
    public final Object[] newArray(int size) {
        return new LabelerOptions[size];
    }
}
