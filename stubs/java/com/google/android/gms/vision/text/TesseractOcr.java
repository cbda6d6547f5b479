/*
 * Part of the stand-ins for Google's on-device text recognition (play-services-vision
 * TextRecognizer and firebase-ml-vision, whose OCR engines are on no machine here): reads the text
 * in a bitmap with Debian's tesseract-ocr (`tesseract <png> stdout`, English data). Not a class of
 * either library.
 */
package com.google.android.gms.vision.text;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class TesseractOcr {
    private static final String TAG = "TesseractOcr";
    private static final long TIMEOUT_SECONDS = 60;

    private TesseractOcr() {
    }

    /**
     * The paragraphs of text in the bitmap, in tesseract's reading order, each with its lines
     * joined by "\n". Empty when the bitmap holds no text, or it cannot be written, or tesseract
     * cannot run; the cause is logged.
     */
    public static List<String> paragraphs(Bitmap bitmap) {
        try {
            return read(bitmap);
        } catch (IOException e) {
            Log.w(TAG, "tesseract could not read the bitmap", e);
            return Collections.emptyList();
        }
    }

    /**
     * The paragraphs of text in the bitmap, as {@link #paragraphs}; throws when the bitmap cannot
     * be written or tesseract cannot run.
     */
    public static List<String> read(Bitmap bitmap) throws IOException {
        try {
            return split(run(bitmap));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException("interrupted while tesseract ran", e);
        }
    }

    /** tesseract's whole output for the bitmap. */
    private static String run(Bitmap bitmap) throws IOException, InterruptedException {
        File png = File.createTempFile("ocr-", ".png");
        try {
            try (OutputStream out = new FileOutputStream(png)) {
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    throw new IOException("cannot write the bitmap as PNG");
                }
            }
            Process process = new ProcessBuilder("tesseract", png.getAbsolutePath(), "stdout")
                    .redirectError(new File("/dev/null"))
                    .start();
            process.getOutputStream().close();
            String text;
            try (InputStream in = process.getInputStream()) {
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            if (!process.waitFor(TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                process.destroyForcibly();
                throw new IOException("tesseract took longer than " + TIMEOUT_SECONDS + " s");
            }
            if (process.exitValue() != 0) {
                throw new IOException("tesseract exited with " + process.exitValue());
            }
            return text;
        } finally {
            png.delete();
        }
    }

    /** Paragraphs are separated by blank lines; the page's closing form feed is dropped. */
    static List<String> split(String text) {
        List<String> paragraphs = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        for (String line : text.replace("\f", "\n").split("\r?\n", -1)) {
            if (line.trim().isEmpty()) {
                if (current.length() > 0) {
                    paragraphs.add(current.toString());
                    current.setLength(0);
                }
            } else {
                if (current.length() > 0) {
                    current.append('\n');
                }
                current.append(line.trim());
            }
        }
        if (current.length() > 0) {
            paragraphs.add(current.toString());
        }
        return paragraphs;
    }
}
