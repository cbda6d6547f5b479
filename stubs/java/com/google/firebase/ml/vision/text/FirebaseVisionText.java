/*
 * Stand-in for com.google.firebase.ml.vision.text.FirebaseVisionText (firebase-ml-vision, not
 * served here): the text that the stand-in recognizer read. Only the member the app calls.
 */
package com.google.firebase.ml.vision.text;

public class FirebaseVisionText {
    private final String text;

    FirebaseVisionText(String text) {
        this.text = text;
    }

    /** All the recognised text, paragraphs separated by "\n"; "" when there is none. */
    public String getText() {
        return text;
    }
}
