package util

import android.content.Context
import com.cylerex.translate.camera.CameraFragment
import com.google.mlkit.common.MlKitException
import java.io.IOException
import util.EventLogger.logEvent

/**
 * Only the camera and gallery fail states are logged; any other status is dropped silently.
 */
object ErrorReporter {
fun report(context: Context, id: String, status: Int, error: Throwable?) {
    when (status) {
        // Logs under the caller's id, with the error class mapped to an errorcode.
        CameraFragment.STATE_RESULT_FROM_CAMERA_FAIL -> {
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
        // Same error mapping as the camera fail state, but always under the fixed gallery event
        // name, ignoring id.
        CameraFragment.STATE_RESULT_FROM_GALLERY_FAIL -> {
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
