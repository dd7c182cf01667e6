// Stand-in for Google ML Kit: options of the Latin-script text recogniser.
package com.google.mlkit.vision.text.latin;

import androidx.annotation.NonNull;
import com.google.mlkit.vision.text.TextRecognizerOptionsInterface;

public class TextRecognizerOptions implements TextRecognizerOptionsInterface {
    public static final TextRecognizerOptions DEFAULT_OPTIONS = new TextRecognizerOptions();

    private TextRecognizerOptions() {
    }

    @NonNull
    @Override
    public String getTesseractLanguage() {
        return "eng";
    }
}
