// Stand-in for Google ML Kit: options of the Chinese text recogniser.
package com.google.mlkit.vision.text.chinese;

import androidx.annotation.NonNull;
import com.google.mlkit.vision.text.TextRecognizerOptionsInterface;

/**
 * Uses tesseract's chi_sim pack, not ML Kit's Chinese model.
 */
public class ChineseTextRecognizerOptions implements TextRecognizerOptionsInterface {
    private ChineseTextRecognizerOptions() {
    }

    @NonNull
    @Override
    public String getTesseractLanguage() {
        return "chi_sim";
    }

    public static class Builder {
        @NonNull
        public ChineseTextRecognizerOptions build() {
            return new ChineseTextRecognizerOptions();
        }
    }
}
