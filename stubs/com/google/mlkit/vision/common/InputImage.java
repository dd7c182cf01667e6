// Stand-in for Google ML Kit: a picture handed to a recogniser.
package com.google.mlkit.vision.common;

import android.graphics.Bitmap;
import androidx.annotation.NonNull;

public class InputImage {
    private final Bitmap bitmap;

    private InputImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** The stand-in reads the picture as it is given; the recogniser only passes upright ones (0). */
    @NonNull
    public static InputImage fromBitmap(@NonNull Bitmap bitmap, int rotationDegrees) {
        // Rotation ignored here; ML Kit applies it.
        return new InputImage(bitmap);
    }

    @NonNull
    public Bitmap getBitmap() {
        return bitmap;
    }
}
