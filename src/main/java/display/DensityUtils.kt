package display

import android.content.res.Resources

object DensityUtils {
    /**
     * Uses the system display density, e.g. 18 dp at density 3 gives 54 px.
     */
    fun dpToPx(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density

    /**
     * Same as dpToPx; both use the system density, not an activity's.
     */
    fun dp2px(dp: Float): Float = dpToPx(dp)
}
