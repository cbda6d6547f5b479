/*
 * Stand-in for com.google.firebase.ml.vision.FirebaseVision (firebase-ml-vision, not served here).
 * Only the members the app calls: its on-device text recognizer, which hands on to Debian's
 * tesseract-ocr.
 */
package com.google.firebase.ml.vision;

import com.google.firebase.ml.vision.text.FirebaseVisionTextRecognizer;

public class FirebaseVision {
    private static final FirebaseVision INSTANCE = new FirebaseVision();

    private FirebaseVision() {
    }

    public static FirebaseVision getInstance() {
        return INSTANCE;
    }

    public FirebaseVisionTextRecognizer getOnDeviceTextRecognizer() {
        return new FirebaseVisionTextRecognizer();
    }
}
