/*
 * Stand-in for com.google.android.gms.vision.Frame (play-services-vision): its text recognizer
 * needs the Play services OCR module, which no machine here has, so TextRecognizer is a stand-in
 * and so is the frame it reads. Only the members the app calls, plus getBitmap for the recognizer.
 */
package com.google.android.gms.vision;

import android.graphics.Bitmap;

public class Frame {
    private final Bitmap bitmap;

    private Frame(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public static class Builder {
        private Bitmap bitmap;

        public Builder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        /**
         * No check that a bitmap was set; the library's build throws without image data.
         */
        public Frame build() {
            return new Frame(bitmap);
        }
    }
}
