/*
 * Stand-in for com.google.firebase.ml.vision.common.FirebaseVisionImage (firebase-ml-vision, not
 * served here). Only the member the app calls, fromBitmap, plus getBitmap for the stand-in
 * recognizer.
 */
package com.google.firebase.ml.vision.common;

import android.graphics.Bitmap;

public class FirebaseVisionImage {
    private final Bitmap bitmap;

    private FirebaseVisionImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static FirebaseVisionImage fromBitmap(Bitmap bitmap) {
        return new FirebaseVisionImage(bitmap);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
