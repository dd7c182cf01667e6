/*
 * Holds one photo translation's data: the language pair plus the recognition result, translation
 * response and rendered bitmap, each null until filled in.
 */
package com.cylerex.translate.ocr.datasource

import android.graphics.Bitmap
import android.os.Parcelable
import androidx.annotation.Keep
import com.cylerex.translate.photo.network.TransResponse
import com.cylerex.translate.photo.ocr.VisionRecognizeResult
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class CompleteResult(
    var sourceLanguage: String,
    var targetLanguage: String,
    var ocrResult: VisionRecognizeResult? = null,
    var transResponse: TransResponse? = null,
    var renderResult: Bitmap? = null
) : Parcelable
