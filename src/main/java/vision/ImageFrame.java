package vision;

import java.nio.ByteBuffer;

/**
 * An image to detect in: pixel data of the given size and {@link android.graphics.ImageFormat},
 * as a camera delivers it. {@link android.graphics.ImageFormat#NV21} is the format read.
 */
public final class ImageFrame {
    /**
     * The pixel data, read from its position onward.
     */
    public final ByteBuffer imageData;
    public final int width;
    public final int height;
    public final int format;

    /**
     * The buffer is stored, not copied; its position when read marks where the pixel data starts.
     */
    public ImageFrame(ByteBuffer imageData, int width, int height, int format) {
        this.imageData = imageData;
        this.width = width;
        this.height = height;
        this.format = format;
    }
}
