// Stand-in for Google ML Kit: hands out text recognisers.
package com.google.mlkit.vision.text;

import androidx.annotation.NonNull;

public class TextRecognition {
    private TextRecognition() {
    }

    @NonNull
    public static TextRecognizer getClient(@NonNull TextRecognizerOptionsInterface options) {
        return new TextRecognizer(options.getTesseractLanguage());
    }
}
