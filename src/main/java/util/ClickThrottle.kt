package util

import android.os.SystemClock
import android.view.View
import java.util.WeakHashMap

/**
 * The WeakHashMap is not synchronised, so use this from one thread.
 */
object ClickThrottle {
    private const val MIN_INTERVAL_MS = 500L

    /**
     * Time of each view's last click that got through; weak keys, so a view's entry goes with it.
     */
    private val lastClicks = WeakHashMap<View, Long>()

    /**
     * True when the same view's last click that got through was less than 500 ms ago; the first
     * click of a view is never fast. A fast click is not recorded.
     */
    fun isFastClick(view: View): Boolean {
        val now = SystemClock.elapsedRealtime()
        val last = lastClicks[view]
        // Clicks at 0, 300 and 600 ms: 300 is fast, and 600 gets through because 300 was not
        // recorded.
        if (last != null && now - last < MIN_INTERVAL_MS) return true
        lastClicks[view] = now
        return false
    }
}
