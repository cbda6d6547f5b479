package shared.internal;

import vision.ImageFrame;

/**
 * The layout of a frame's image data: its size in pixels and its {@link android.graphics.ImageFormat}.
 */
public final class FrameInfo {
    public final int width;
    public final int height;
    public final int format;

    private FrameInfo(int width, int height, int format) {
        this.width = width;
        this.height = height;
        this.format = format;
    }

    /**
     * Copies only size and format; the pixel data stays in the frame.
     */
    public static FrameInfo fromFrame(ImageFrame frame) {
        return new FrameInfo(frame.width, frame.height, frame.format);
    }
}
