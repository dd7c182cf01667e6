package com.cylerex.translate.photo.network

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

/**
 * The translation server's answer as HiTranslator hands it on; callers read result?.texts.
 */
@Keep
@Parcelize
data class TransResponse(val result: TransResult?) : Parcelable
