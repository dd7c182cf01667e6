// Stand-in for Google ML Kit: the exception its tasks fail with.
package com.google.mlkit.common;

import androidx.annotation.NonNull;

public class MlKitException extends Exception {
    public static final int UNKNOWN = 13;

    private final int errorCode;

    public MlKitException(@NonNull String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
