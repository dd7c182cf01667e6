package com.cylerex.translate.photo.network

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

/**
 * The translated texts, one for each text sent and in the same order.
 */
@Keep
@Parcelize
data class TransResult(val texts: List<String>?) : Parcelable
