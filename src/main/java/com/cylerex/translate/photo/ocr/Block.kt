package com.cylerex.translate.photo.ocr

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

/**
 * One block of recognised text, as the recogniser found it in the picture.
 */
@Keep
@Parcelize
data class Block(val text: String) : Parcelable
