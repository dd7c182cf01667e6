/*
 * Forwarding layer: every overload hands the event name and an optional parameter map straight to
 * DataAnalysisHelper.logEvent.
 */
package util

import android.content.Context
import com.cylerex.datareport.report.DataAnalysisHelper

object EventLogger {

fun logEvent(context: Context, eventName: String, map: HashMap<String, String>?) {
    DataAnalysisHelper.logEvent(context, eventName, map)
}

/**
 * Passes a null map for events without parameters.
 */
fun logEvent(context: Context, eventName: String) {
    DataAnalysisHelper.logEvent(context, eventName, null)
}

/**
 * Differs only in requiring a non-null map before delegating.
 */
fun logEventWithParams(context: Context, eventName: String, map: HashMap<String, String>) {
    logEvent(context, eventName, map)
}
}
