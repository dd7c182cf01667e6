package com.cylerex.translate.ocr.result;

import android.os.Binder;

import androidx.annotation.Nullable;

import com.cylerex.translate.ocr.datasource.CompleteResult;

/**
 * Carries a result to another screen of the same process through Bundle.putBinder, without
 * parcelling it. Java, so Kotlin callers can read it both as completeResult and as
 * getCompleteResult().
 */
public final class CompleteTransfer extends Binder {
  /**
   * Null may go in and come out, so receivers must check it.
   */
  @Nullable
  private final CompleteResult completeResult;

  /**
   * The reference is kept as given, so the receiving screen sees the same object.
   */
  public CompleteTransfer(@Nullable CompleteResult completeResult) {
    this.completeResult = completeResult;
  }

  @Nullable
  public CompleteResult getCompleteResult() {
    return completeResult;
  }
}
