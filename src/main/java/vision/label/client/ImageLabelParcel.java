/*
 * Carries one label result across a binder call as a safe-parcel object. entityId, confidence and
 * text are written as fields 2, 3 and 4, and ImageLabelParcelCreator reads them back by the same
 * ids.
 */
package vision.label.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import support.parcel.ParcelFields;

public final class ImageLabelParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ImageLabelParcel> CREATOR = new ImageLabelParcelCreator();
    public final String entityId;
    public final float confidence;
    public final String text;

    public ImageLabelParcel(String text, String entityId, float confidence) {
        this.entityId = entityId;
        this.confidence = confidence;
        this.text = text;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // start is kept so that finishObjectHeader can close the object header opened here once
        // all fields are written.
        int start = ParcelFields.beginObjectHeader(out, 20293);
        ParcelFields.writeString(out, 2, this.entityId, false);
        // The float is written directly with out.writeFloat, so field 3 needs its own header that
        // declares 4 bytes.
        ParcelFields.writeFieldHeader(out, 3, 4);
        out.writeFloat(this.confidence);
        ParcelFields.writeString(out, 4, this.text, false);
        ParcelFields.finishObjectHeader(out, start);
    }
}
