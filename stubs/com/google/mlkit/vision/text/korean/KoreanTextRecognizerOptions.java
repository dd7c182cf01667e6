// Stand-in for Google ML Kit: options of the Korean text recogniser.
package com.google.mlkit.vision.text.korean;

import androidx.annotation.NonNull;
import com.google.mlkit.vision.text.TextRecognizerOptionsInterface;

/**
 * Uses tesseract's kor pack, not ML Kit's Korean model.
 */
public class KoreanTextRecognizerOptions implements TextRecognizerOptionsInterface {
    private KoreanTextRecognizerOptions() {
    }

    @NonNull
    @Override
    public String getTesseractLanguage() {
        return "kor";
    }

    public static class Builder {
        @NonNull
        public KoreanTextRecognizerOptions build() {
            return new KoreanTextRecognizerOptions();
        }
    }
}
