/*
 * Stand-in for com.google.android.gms.vision.text.TextBlock (play-services-vision; its OCR module
 * is on no machine here): one paragraph that the stand-in TextRecognizer read with tesseract.
 * Only the member the app calls.
 */
package com.google.android.gms.vision.text;

public class TextBlock {
    private final String value;

    TextBlock(String value) {
        this.value = value;
    }

    /** The paragraph's text, its lines joined with "\n". */
    public String getValue() {
        return value;
    }
}
