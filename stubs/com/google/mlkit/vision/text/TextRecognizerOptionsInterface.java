// Stand-in for Google ML Kit: options choosing the script a text recogniser reads.
package com.google.mlkit.vision.text;

import androidx.annotation.NonNull;

public interface TextRecognizerOptionsInterface {
    /** The tesseract language pack that reads this script (e.g. "eng", "chi_sim"). */
    @NonNull
    String getTesseractLanguage();
}
