package com.cylerex.translate.base.view.wheel

import android.content.Context
import android.os.Vibrator
import android.util.AttributeSet
import android.view.View

/**
 * Wheel picker view; holds only what VibrationCollector needs: the vibrator of its context.
 */
open class WheelView<T>(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    /**
     * The context's vibrator service, or null when the device has none.
     */
    fun getVibrator(): Vibrator? = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
}
