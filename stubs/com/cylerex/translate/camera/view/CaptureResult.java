// Stand-in for the camera view library fork: where a taken picture is stored.
package com.cylerex.translate.camera.view;

import androidx.annotation.Nullable;

public class CaptureResult {
    @Nullable
    private final String path;

    public CaptureResult(@Nullable String path) {
        this.path = path;
    }

    /** Absolute path of the image file, or null when the camera saw nothing. */
    @Nullable
    public String getPath() {
        return path;
    }
}
