// Stand-in for the maker's analytics library: writes each event and its parameters to Logcat.
package com.cylerex.datareport.report

import android.content.Context
import android.util.Log

object DataAnalysisHelper {
    private const val TAG = "DataAnalysis"

    /** Only kept: the events go to Logcat either way. */
    @Volatile
    private var debug = false

    @JvmStatic
    fun setDebug(debug: Boolean) {
        this.debug = debug
    }

    /** Logs `name {k=v, ...}`; a null map logs `name {}`. */
    @JvmStatic
    fun logEvent(context: Context, name: String, map: Map<String, String>?) {
        Log.i(TAG, "$name ${map ?: emptyMap<String, String>()}")
    }
}
