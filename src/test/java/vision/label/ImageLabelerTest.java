/*
 * Robolectric tests run ImageLabeler over a LabelerHandle backed by the stub ColourLabelerCreator.
 * They check the labels returned for a two-colour NV21 frame, an empty result when the creator is
 * null, and rejection of a null frame with IllegalArgumentException. A further test checks that
 * ImageLabelParcel keeps a null entity id through a parcel round trip. Each test gets a fresh
 * labeler built from the application context and the shared PARAMS.
 */
package vision.label;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.ImageFormat;
import android.os.Parcel;
import android.util.SparseArray;

import java.nio.ByteBuffer;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vision.ImageFrame;
import vision.label.client.ImageLabelParcel;
import vision.label.client.LabelerHandle;
import vision.label.client.LabelerParams;
import vision.label.stub.ColourLabelerCreator;

@RunWith(RobolectricTestRunner.class)
public class ImageLabelerTest {
    private static final LabelerParams PARAMS = new LabelerParams(1, 5, 0.1f, 0);

    private static ImageLabeler labeler(ColourLabelerCreator creator) {
        // The creator passed in decides whether the handle can label; null gives the unavailable
        // case.
        return new ImageLabeler(new LabelerHandle(RuntimeEnvironment.getApplication(), creator, PARAMS),
                new ImageLabelerFactory());
    }

    /** An 8x8 NV21 frame: rows 0-5 red, rows 6-7 blue. */
    private static ImageFrame redAndBlueFrame() {
        // An 8x8 frame holds 64 luma bytes followed by 32 chroma bytes. The chroma is 4 rows of 4
        // interleaved pairs, one pair for each 2x2 pixel block.
        byte[] nv21 = new byte[8 * 8 + 8 * 4];
        // The first 48 luma bytes are pixel rows 0-5, six rows of 8.
        Arrays.fill(nv21, 0, 48, (byte) 76);
        Arrays.fill(nv21, 48, 64, (byte) 29);
        for (int i = 64; i < nv21.length; i += 2) {
            // The first 24 chroma bytes are chroma rows 0-2, which cover pixel rows 0-5 and so
            // match the first luma band.
            boolean red = i < 64 + 8 * 3;
            nv21[i] = (byte) (red ? 255 : 107);
            nv21[i + 1] = (byte) (red ? 85 : 255);
        }
        return new ImageFrame(ByteBuffer.wrap(nv21), 8, 8, ImageFormat.NV21);
    }

    @Test
    public void detectReturnsStandInColourLabels() {
        ImageLabeler labeler = labeler(new ColourLabelerCreator());
        SparseArray<ImageLabel> labels = labeler.detect(redAndBlueFrame());
        labeler.close();

        // The values 0.75 and 0.25 equal the share of the 64 pixels in each band: 48 for the first
        // and 16 for the second.
        assertEquals(2, labels.size());
        assertEquals("red", labels.get(0).text);
        assertEquals("colour/red", labels.get(0).entityId);
        assertEquals(0.75f, labels.get(0).confidence, 1e-6f);
        assertEquals("blue", labels.get(1).text);
        assertEquals(0.25f, labels.get(1).confidence, 1e-6f);
    }

    @Test
    public void unavailableHandleGivesNoLabels() {
        // A null creator leaves the handle unavailable, and detect then returns an empty array
        // instead of throwing.
        assertEquals(0, labeler(null).detect(redAndBlueFrame()).size());
    }

    @Test(expected = IllegalArgumentException.class)
    public void nullFrameIsRefused() {
        labeler(new ColourLabelerCreator()).detect(null);
    }

    /** A label without an entity id leaves that field out; the stand-in's labels all carry one. */
    @Test
    public void labelWithoutEntityIdReadsBack() {
        Parcel parcel = Parcel.obtain();
        new ImageLabelParcel("sky", null, 0.25f).writeToParcel(parcel, 0);
        // Reading must restart at position 0 after writing, or createFromParcel would start at the
        // end of the data.
        parcel.setDataPosition(0);
        ImageLabelParcel label = ImageLabelParcel.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals("sky", label.text);
        assertNull(label.entityId);
        assertEquals(0.25f, label.confidence, 0f);
    }
}
