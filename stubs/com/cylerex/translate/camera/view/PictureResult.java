// Stand-in for the camera view library fork: a taken picture's encoded bytes.
package com.cylerex.translate.camera.view;

import androidx.annotation.Nullable;

public class PictureResult {
    @Nullable
    private final byte[] data;

    public PictureResult(@Nullable byte[] data) {
        this.data = data;
    }

    /** The encoded image, or null when the camera saw nothing. */
    @Nullable
    public byte[] getData() {
        return data;
    }
}
