/*
 * Stand-in for com.google.firebase.ml.vision.text.FirebaseVisionTextRecognizer (firebase-ml-vision,
 * not served here). processImage hands the image's bitmap to Debian's tesseract-ocr (the same
 * recognizer as the stand-in gms vision TextRecognizer) and answers through the real
 * com.google.android.gms.tasks Task API: already complete when returned, so the listeners run on
 * the main looper. Only the member the app calls.
 */
package com.google.firebase.ml.vision.text;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.vision.text.TesseractOcr;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;

import java.io.IOException;
import java.util.List;

public class FirebaseVisionTextRecognizer {
    public FirebaseVisionTextRecognizer() {
    }

    /** Succeeds with the text read (possibly ""), or fails when tesseract cannot read the image. */
    public Task<FirebaseVisionText> processImage(FirebaseVisionImage image) {
        try {
            List<String> paragraphs = TesseractOcr.read(image.getBitmap());
            return Tasks.forResult(new FirebaseVisionText(String.join("\n", paragraphs)));
        } catch (IOException | RuntimeException e) {
            return Tasks.forException(e);
        }
    }
}
