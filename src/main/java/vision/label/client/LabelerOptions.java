/*
 * Wraps a single int, modelId, as a safe-parcel object written as field 2. LabelerOptionsCreator
 * reads it back, and ImageLabeler sends one shared instance with every labelImage call.
 */
package vision.label.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import support.parcel.ParcelFields;

public class LabelerOptions extends AbstractSafeParcelable {
    public static final Parcelable.Creator<LabelerOptions> CREATOR = new LabelerOptionsCreator();
    @Deprecated
    public final int modelId;

    public LabelerOptions(int modelId) {
        this.modelId = modelId;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        int start = ParcelFields.beginObjectHeader(out, 20293);
        // The header declares 4 bytes for the raw int that follows it.
        ParcelFields.writeFieldHeader(out, 2, 4);
        out.writeInt(this.modelId);
        ParcelFields.finishObjectHeader(out, start);
    }
}
