/*
 * Rebuilds an ImageLabelParcel from a parcel by reading field headers until the object's end
 * position. It dispatches on field id 2 (entityId), 3 (confidence) or 4 (text) and skips any other
 * id, so field order does not matter.
 */
package vision.label.client;

import android.os.Parcel;
import android.os.Parcelable;

import support.parcel.ParcelFields;

public final class ImageLabelParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        int end = ParcelFields.readObjectHeader(in);
        // These defaults stand for fields that are missing from the parcel: absent strings stay
        // null and an absent confidence stays 0.
        float confidence = 0.0F;
        String text = null;
        String entityId = null;

        while(in.dataPosition() < end) {
            int header = in.readInt();
            // The low 16 bits of the header hold the field id
            switch (65535 & header) {
                // If an id appears twice, the later value overwrites the earlier one.
                case 2:
                    entityId = ParcelFields.readString(in, header);
                    break;
                case 3:
                    confidence = ParcelFields.readFloat(in, header);
                    break;
                case 4:
                    text = ParcelFields.readString(in, header);
                    break;
                default:
                    ParcelFields.skipField(in, header);
            }
        }

        ParcelFields.ensureAtEnd(in, end);
        // The constructor takes text before entityId, the reverse of their field ids.
        return new ImageLabelParcel(text, entityId, confidence);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ImageLabelParcel[size];
    }
}
