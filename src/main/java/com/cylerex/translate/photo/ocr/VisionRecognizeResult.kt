package com.cylerex.translate.photo.ocr

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

/**
 * The outcome of one OCR run: code 200 with the blocks found, or a failure code with an empty list.
 * The success flag and the exception are set through setSuccess/setThrows and are not parcelled.
 */
@Keep
@Parcelize
data class VisionRecognizeResult(
    val code: Int,
    val message: String,
    val blocks: MutableList<Block>
) : Parcelable {

    /**
     * Worked out again from code after parcelling, so any setSuccess change is lost.
     */
    @IgnoredOnParcel
    var succeeded: Boolean = code == 200
        private set

    /**
     * A parcelled copy always has null here.
     */
    @IgnoredOnParcel
    var throwable: Throwable? = null
        private set

    fun setSuccess(success: Boolean) {
        succeeded = success
    }

    fun setThrows(throwable: Throwable) {
        this.throwable = throwable
    }
}
