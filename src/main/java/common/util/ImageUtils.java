package common.util;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;

import java.nio.ByteBuffer;

import shared.internal.FrameInfo;

/**
 * Converts frame image data to bitmaps.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    /**
     * Converts NV21 data (a full-size Y plane, then interleaved V and U for each 2x2 block) to an
     * ARGB_8888 bitmap of the frame's size.
     *
     * @throws IllegalArgumentException for another format
     */
    public static Bitmap toBitmap(ByteBuffer data, FrameInfo info) {
        if (info.format != ImageFormat.NV21) {
            throw new IllegalArgumentException("Unsupported image format " + info.format);
        }
        int width = info.width;
        int height = info.height;
        // Odd sizes round up: each chroma row has a V,U pair per two columns.
        int chromaStride = (width + 1) / 2 * 2;
        // The absolute gets below leave the buffer's position unchanged; pixel data is read from
        // where that position stands.
        int base = data.position();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            // Chroma starts after the width*height Y plane, one chroma row per two pixel rows.
            // Example: width 5, height 4 gives stride 6, and row y=3 reads from base + 20 + 6.
            int chromaRow = base + width * height + (y / 2) * chromaStride;
            for (int x = 0; x < width; x++) {
                int luma = data.get(base + y * width + x) & 0xFF;
                // NV21 stores V before U in each pair; both are centred by subtracting 128.
                int v = (data.get(chromaRow + (x / 2) * 2) & 0xFF) - 128;
                int u = (data.get(chromaRow + (x / 2) * 2 + 1) & 0xFF) - 128;
                // BT.601 full-range conversion.
                int r = clamp(luma + 1.402f * v);
                int g = clamp(luma - 0.344f * u - 0.714f * v);
                int b = clamp(luma + 1.772f * u);
                // Alpha is always 0xFF, so every pixel is opaque.
                pixels[y * width + x] = 0xFF000000 | r << 16 | g << 8 | b;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Rounds, then limits to 0..255. Example: luma 250 with v 100 gives 390.2, stored as 255.
     */
    private static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}
