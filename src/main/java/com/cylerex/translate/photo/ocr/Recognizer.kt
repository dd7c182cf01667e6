package com.cylerex.translate.photo.ocr

import android.graphics.Bitmap

/**
 * Recognises the text in a picture; a failure is thrown, not returned.
 */
interface Recognizer {
    /**
     * Implementations whose script is fixed in advance may ignore srcLang.
     */
    suspend fun doOcr(bitmap: Bitmap, srcLang: String): VisionRecognizeResult

    suspend fun doOcr(bitmap: Bitmap): VisionRecognizeResult
}
