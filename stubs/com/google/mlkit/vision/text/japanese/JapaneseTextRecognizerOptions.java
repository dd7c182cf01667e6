// Stand-in for Google ML Kit: options of the Japanese text recogniser.
package com.google.mlkit.vision.text.japanese;

import androidx.annotation.NonNull;
import com.google.mlkit.vision.text.TextRecognizerOptionsInterface;

/**
 * Uses tesseract's jpn pack, not ML Kit's Japanese model.
 */
public class JapaneseTextRecognizerOptions implements TextRecognizerOptionsInterface {
    private JapaneseTextRecognizerOptions() {
    }

    @NonNull
    @Override
    public String getTesseractLanguage() {
        return "jpn";
    }

    public static class Builder {
        @NonNull
        public JapaneseTextRecognizerOptions build() {
            return new JapaneseTextRecognizerOptions();
        }
    }
}
