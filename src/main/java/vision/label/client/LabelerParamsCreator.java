/*
 * Rebuilds LabelerParams by reading field headers until the object's end. Ids 2 to 5 map onto
 * language, maxResults, confidenceThreshold and modelType, and any other id is skipped.
 */
package vision.label.client;

import android.os.Parcel;
import android.os.Parcelable;

import support.parcel.ParcelFields;

public final class LabelerParamsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        int end = ParcelFields.readObjectHeader(in);
        float confidenceThreshold = 0.0F;
        // language defaults to 0, so a parcel without field 2 makes the constructor call below
        // throw IllegalArgumentException.
        int language = 0;
        int maxResults = 0;
        int modelType = 0;

        // Fields may come in any order, and a repeated id keeps its last value.
        while (in.dataPosition() < end) {
            int header = in.readInt();
            // The low 16 bits of the header hold the field id
            switch (65535 & header) {
                case 2:
                    language = ParcelFields.readInt(in, header);
                    break;
                case 3:
                    maxResults = ParcelFields.readInt(in, header);
                    break;
                case 4:
                    confidenceThreshold = ParcelFields.readFloat(in, header);
                    break;
                case 5:
                    modelType = ParcelFields.readInt(in, header);
                    break;
                default:
                    ParcelFields.skipField(in, header);
            }
        }

        ParcelFields.ensureAtEnd(in, end);
        // For example, fields 2=1 and 3=5 give language 1, maxResults 5, threshold 0 and modelType
        // 0, and the call succeeds; field 2=3 would throw.
        return new LabelerParams(language, maxResults, confidenceThreshold, modelType);
    }

    @Override
    public final Object[] newArray(int size) {
        return new LabelerParams[size];
    }
}
