/*
 * Turns an ImageFrame into labels. It converts the frame to a bitmap, sends the bitmap through the
 * labeler handle's remote service with fixed options, and copies each returned parcel into an
 * ImageLabel. The labels are stored in a SparseArray keyed by their position. If the handle is not
 * available or the remote call throws RemoteException, the caller gets an empty array instead of
 * an exception. close shuts down the base detector before it disposes the handle.
 */
package vision.label;

import android.graphics.Bitmap;
import android.os.RemoteException;
import android.util.Log;
import android.util.SparseArray;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import common.util.ImageUtils;
import shared.internal.FrameInfo;
import vision.BaseDetector;
import vision.ImageFrame;
import vision.label.client.ImageLabelParcel;
import vision.label.client.LabelerHandle;
import vision.label.client.LabelerOptions;

/**
 * Detects labels in image frames.
 */
public class ImageLabeler
      extends BaseDetector<ImageLabel> {

    /**
     * One shared instance goes with every labelImage call, so each call sends a modelId of -1.
     */
    public static final LabelerOptions DEFAULT_OPTIONS = new LabelerOptions(-1);
    public final LabelerHandle labeler;

    public ImageLabeler(LabelerHandle labeler, ImageLabelerFactory factory) {
        this.labeler = labeler;
    }

    @Override
    public void close() {
        super.close();
        labeler.dispose();
    }

    public SparseArray<ImageLabel> detect(ImageFrame frame) {
        // A null frame is rejected before any bitmap conversion or remote work is done.
        if (frame == null) {
            throw new IllegalArgumentException("No frame supplied.");
        }
        Bitmap bitmap = ImageUtils.toBitmap(frame.imageData, FrameInfo.fromFrame(frame));
        ImageLabel[] labels;
        if (!labeler.isAvailable()) {
            labels = new ImageLabel[0];
        } else {
            try {
                // The bitmap is wrapped so it can be passed over the binder
                IObjectWrapper wrapper = ObjectWrapper.wrap(bitmap);
                ImageLabelParcel[] parcels = labeler.getService().labelImage(wrapper, DEFAULT_OPTIONS);
                labels = new ImageLabel[parcels.length];
                for (int index = 0; index != parcels.length; index++) {
                    labels[index] = new ImageLabel(parcels[index].text, parcels[index].entityId, parcels[index].confidence);
                }
            } catch (RemoteException e) {
                // The failure is logged and swallowed, so the caller sees an empty result, just as
                // when the labeler is unavailable.
                Log.e("LabelerNativeHandle", "Error calling native image labeler", e);
                labels = new ImageLabel[0];
            }
        }
        // Keys run 0 to n-1 in parcel order, so append always adds at the end; for example, three
        // parcels give keys 0, 1 and 2.
        SparseArray<ImageLabel> array = new SparseArray<>(labels.length);
        for (int i = 0; i < labels.length; i++) {
            array.append(i, labels[i]);
        }
        return array;
    }
}
