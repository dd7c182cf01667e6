// Stand-in for Google ML Kit: options of the Devanagari text recogniser.
package com.google.mlkit.vision.text.devanagari;

import androidx.annotation.NonNull;
import com.google.mlkit.vision.text.TextRecognizerOptionsInterface;

/**
 * Uses tesseract's hin pack, not ML Kit's Devanagari model.
 */
public class DevanagariTextRecognizerOptions implements TextRecognizerOptionsInterface {
    private DevanagariTextRecognizerOptions() {
    }

    @NonNull
    @Override
    public String getTesseractLanguage() {
        return "hin";
    }

    public static class Builder {
        @NonNull
        public DevanagariTextRecognizerOptions build() {
            return new DevanagariTextRecognizerOptions();
        }
    }
}
