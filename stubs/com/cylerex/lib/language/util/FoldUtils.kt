// Stand-in for the maker's language library: classifies the window by its width in dp.
package com.cylerex.lib.language.util

import android.app.Activity

object FoldUtils {
    /** Below 600 dp COMPACT, below 840 dp MEDIUM, else EXPANDED; no activity counts as COMPACT. */
    @JvmStatic
    fun computeWindowSizeClasses(activity: Activity?): WindowSizeClass {
        val metrics = activity?.resources?.displayMetrics ?: return WindowSizeClass.COMPACT
        val widthDp = metrics.widthPixels / metrics.density
        return when {
            widthDp < 600f -> WindowSizeClass.COMPACT
            widthDp < 840f -> WindowSizeClass.MEDIUM
            else -> WindowSizeClass.EXPANDED
        }
    }
}
