/*
 * Stand-in for com.google.android.gms.vision.text.TextRecognizer (play-services-vision): the real
 * one runs the Play services OCR module, which no machine here has. This one hands the frame's
 * bitmap to Debian's tesseract-ocr (TesseractOcr) and gives one TextBlock per paragraph. Only the
 * members the app calls.
 */
package com.google.android.gms.vision.text;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;

import java.util.List;

public class TextRecognizer {
    private TextRecognizer() {
    }

    /**
     * The paragraphs tesseract reads in the frame's bitmap, keyed 0, 1, 2... in reading order;
     * empty when there is no text or tesseract cannot run.
     */
    public SparseArray<TextBlock> detect(Frame frame) {
        List<String> paragraphs = TesseractOcr.paragraphs(frame.getBitmap());
        SparseArray<TextBlock> blocks = new SparseArray<>();
        for (int i = 0; i < paragraphs.size(); i++) {
            blocks.put(i, new TextBlock(paragraphs.get(i)));
        }
        return blocks;
    }

    /** Frees the recognizer; each detect here runs tesseract afresh, so nothing is held. */
    public void release() {
    }

    public static class Builder {
        /**
         * Context ignored; the real Builder needs it to reach the OCR module.
         */
        public Builder(Context context) {
        }

        public TextRecognizer build() {
            return new TextRecognizer();
        }
    }
}
