/*
 * Holds the four settings passed to NativeImageLabelerCreator.newLabeler: language, maxResults,
 * confidenceThreshold and modelType. They are written as safe-parcel fields 2 to 5. The
 * constructor accepts only language 1, and LabelerParamsCreator uses the same constructor, so a
 * parcel that carries any other language fails while it is being read.
 */
package vision.label.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import support.parcel.ParcelFields;

public class LabelerParams extends AbstractSafeParcelable {
    public static final Parcelable.Creator<LabelerParams> CREATOR = new LabelerParamsCreator();
    public int language;
    public int maxResults;
    public float confidenceThreshold;
    public int modelType;

    public LabelerParams(int language, int maxResults, float confidenceThreshold, int modelType) {
        // Any language other than 1, including 0, throws before any field is assigned.
        if (language == 1) {
            this.language = language;
            this.maxResults = maxResults;
            this.confidenceThreshold = confidenceThreshold;
            this.modelType = modelType;
        } else {
            throw new IllegalArgumentException("Unknown language.");
        }
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        int start = ParcelFields.beginObjectHeader(out, 20293);
        // Each header declares 4 bytes because every int and float here is written as a single
        // 4-byte value.
        ParcelFields.writeFieldHeader(out, 2, 4);
        out.writeInt(this.language);
        ParcelFields.writeFieldHeader(out, 3, 4);
        out.writeInt(this.maxResults);
        ParcelFields.writeFieldHeader(out, 4, 4);
        out.writeFloat(this.confidenceThreshold);
        ParcelFields.writeFieldHeader(out, 5, 4);
        out.writeInt(this.modelType);
        ParcelFields.finishObjectHeader(out, start);
    }
}
