/*
 * STAND-IN. This is not the native image labeler: that one ships inside Google Play services,
 * which no machine of this project has. This plain replacement answers the Binder protocol that
 * vision.label.client's proxies speak (interface descriptors, transaction codes and parcel
 * layouts as they send them), in this process, and labels a bitmap by its dominant colours: each
 * pixel is put into a named colour bucket and a label's confidence is its bucket's share of the
 * pixels.
 */
package vision.label.stub;

import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import shared.internal.RemoteStub;
import vision.label.client.ImageLabelParcel;
import vision.label.client.LabelerOptions;
import vision.label.client.LabelerParams;
import vision.label.client.NativeImageLabeler;
import vision.label.client.NativeImageLabelerCreatorStub;

/**
 * Creator side of the stand-in: transaction 1 (newLabeler) reads a wrapped context binder and a
 * LabelerParams, and replies with a {@link ColourLabeler} binder.
 *
 * <p>No local interface is attached, so callers in this process still go through the proxies and
 * parcels, as they would across processes.
 */
public class ColourLabelerCreator extends NativeImageLabelerCreatorStub {
    static final String CREATOR_DESCRIPTOR =
            "com.google.android.gms.vision.label.internal.client.INativeImageLabelerCreator";
    static final String LABELER_DESCRIPTOR =
            "com.google.android.gms.vision.label.internal.client.INativeImageLabeler";

    @Override
    public NativeImageLabeler newLabeler(IObjectWrapper context, LabelerParams params) {
        return new ColourLabeler(params);
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(CREATOR_DESCRIPTOR);
        data.readStrongBinder();
        LabelerParams params = data.readInt() != 0 ? LabelerParams.CREATOR.createFromParcel(data) : null;
        // The context binder is read and dropped, and null is passed on. The native creator needs
        // a context to load its model, but colour counting needs none.
        NativeImageLabeler labeler = newLabeler(null, params);
        reply.writeNoException();
        reply.writeStrongBinder(labeler.asBinder());
        return true;
    }

    /**
     * Labeler side of the stand-in: transaction 1 (labelImage) reads a wrapped bitmap binder and a
     * LabelerOptions and replies with a typed array of ImageLabelParcel, most frequent colour
     * first; transaction 2 (release) is one-way.
     */
    public static class ColourLabeler extends RemoteStub implements NativeImageLabeler {
        private static final String[] HUE_NAMES = {"red", "orange", "yellow", "green", "cyan", "blue", "purple", "pink", "red"};
        private static final int[] HUE_LIMITS = {15, 45, 70, 170, 200, 260, 290, 345, 360};

        private final int maxResults;
        private final float threshold;

        ColourLabeler(LabelerParams params) {
            // Without params, or with maxResults 0, every colour found is returned.
            this.maxResults = params == null || params.maxResults <= 0 ? Integer.MAX_VALUE : params.maxResults;
            this.threshold = params == null ? 0f : params.confidenceThreshold;
        }

        @Override
        public ImageLabelParcel[] labelImage(IObjectWrapper frame, LabelerOptions options) {
            return label(ObjectWrapper.<Bitmap>unwrap(frame));
        }

        /**
         * Does nothing here, unlike the native labeler, whose release frees the model it loaded.
         * So this labeler keeps working after release, and calling release twice is harmless.
         */
        @Override
        public void release() {
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == 1) {
                data.enforceInterface(LABELER_DESCRIPTOR);
                IBinder bitmap = data.readStrongBinder();
                if (data.readInt() != 0) {
                    LabelerOptions.CREATOR.createFromParcel(data);
                }
                ImageLabelParcel[] labels = label(ObjectWrapper.<Bitmap>unwrap(IObjectWrapper.Stub.asInterface(bitmap)));
                reply.writeNoException();
                reply.writeTypedArray(labels, 0);
                return true;
            }
            if (code == 2) {
                data.enforceInterface(LABELER_DESCRIPTOR);
                release();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private ImageLabelParcel[] label(Bitmap bitmap) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            List<String> names = new ArrayList<>();
            List<Integer> counts = new ArrayList<>();
            for (int pixel : pixels) {
                String name = colourName(pixel);
                int index = names.indexOf(name);
                if (index < 0) {
                    names.add(name);
                    counts.add(1);
                } else {
                    counts.set(index, counts.get(index) + 1);
                }
            }
            List<ImageLabelParcel> labels = new ArrayList<>();
            while (!names.isEmpty() && labels.size() < maxResults) {
                int best = 0;
                for (int i = 1; i < counts.size(); i++) {
                    if (counts.get(i) > counts.get(best)) {
                        best = i;
                    }
                }
                float share = counts.remove(best) / (float) pixels.length;
                String name = names.remove(best);
                if (share < threshold) {
                    break;
                }
                labels.add(new ImageLabelParcel(name, "colour/" + name, share));
            }
            return labels.toArray(new ImageLabelParcel[0]);
        }

        /**
         * Names a pixel's colour: black, white or grey by brightness when it has little
         * saturation, otherwise by the hue bucket it falls in.
         */
        static String colourName(int pixel) {
            int r = pixel >> 16 & 0xFF;
            int g = pixel >> 8 & 0xFF;
            int b = pixel & 0xFF;
            int max = Math.max(r, Math.max(g, b));
            int min = Math.min(r, Math.min(g, b));
            if (max < 50) {
                return "black";
            }
            if (max - min < 0.2f * max) {
                return max > 200 ? "white" : "grey";
            }
            float hue;
            if (max == r) {
                hue = 60f * (g - b) / (max - min);
            } else if (max == g) {
                hue = 60f * (b - r) / (max - min) + 120f;
            } else {
                hue = 60f * (r - g) / (max - min) + 240f;
            }
            if (hue < 0) {
                hue += 360f;
            }
            int bucket = 0;
            while (hue >= HUE_LIMITS[bucket] && bucket < HUE_LIMITS.length - 1) {
                bucket++;
            }
            return HUE_NAMES[bucket];
        }
    }
}
