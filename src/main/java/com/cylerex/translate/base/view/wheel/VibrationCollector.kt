/*
 * Collects Int values from a flow and vibrates the wheel view's vibrator for that many
 * milliseconds, doing nothing when no vibrator is returned.
 */
package com.cylerex.translate.base.view.wheel

import android.annotation.SuppressLint
import kotlinx.coroutines.flow.FlowCollector

@SuppressLint("MissingPermission")
internal class VibrationCollector<T>(private val view: WheelView<T>) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        view.getVibrator()?.let {
            it.vibrate(value.toLong())
        }
    }
}
