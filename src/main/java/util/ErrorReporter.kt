package util

import android.content.Context
import com.google.mlkit.common.MlKitException
import java.io.IOException
import util.EventLogger.logEvent

/**
 * Only event keys 402 and 403 are logged; any other key is dropped silently.
 */
object ErrorReporter {
fun report(context: Context, id: String, eventKey: Int, error: Throwable?) {
    when (eventKey) {
        // Logs under the caller's id, with the error class mapped to an errorcode.
        402 -> {
            when (error) {
                is MlKitException -> {
                    logEvent(context, id,
                        hashMapOf("errorcode" to "timeout"))
                }
                is IOException -> {
                    logEvent(context, id,
                        hashMapOf("errorcode" to "network_problem"))
                }
                else -> {
                    logEvent(context, id,
                        hashMapOf("errorcode" to "translation_fail"));
                }
            }
        }
        // Same error mapping as 402, but always under the fixed gallery event name, ignoring id.
        403 -> {
            when (error) {
                is MlKitException -> {
                    logEvent(context, "PT__gallery_click_fail",
                        hashMapOf("errorcode" to "timeout"))
                }
                is IOException -> {
                    logEvent(context, "PT__gallery_click_fail",
                        hashMapOf("errorcode" to "network_problem"))
                }
                else -> {
                    logEvent(context, "PT__gallery_click_fail",
                        hashMapOf("errorcode" to "translation_fail"));
                }
            }

        }
    }
}
}
