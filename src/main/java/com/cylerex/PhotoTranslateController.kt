/*
 * Entry point that other code calls to set OCR and analyzer flags, to open the camera translation
 * screen either empty or with a screenshot, and to run text recognition on a bitmap with no screen
 * at all. Camera launches go through CameraActivity.Launcher, and the two string constants are the
 * intent extra keys that CameraActivity.loadScreenshot reads back.
 */
package com.cylerex

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import androidx.annotation.Keep
import com.cylerex.datareport.report.DataAnalysisHelper
import com.cylerex.translate.activity.CameraActivity
import com.cylerex.translate.photo.ocr.OcrDispatcher
import com.cylerex.translate.photo.ocr.VisionRecognizeResult
import java.util.Locale
import kotlinx.coroutines.runBlocking
import util.EventLogger

@Keep
object PhotoTranslateController {
    const val SCREENSHOT_PATH = "screenshot_path"
    const val SCREENSHOT_ID = "screenshot_id"
    var serverAppKey: String? = null
    var serverAppSecret: String? = null
    var mAnalyzerCompat: Boolean = false

    /**
     * Runs once, the first time the object is used, so the debug flag on DataAnalysisHelper is off
     * before any of the calls below run.
     */
    init {
        DataAnalysisHelper.setDebug(false)
    }

    @JvmStatic
    fun googleOcrEnable(enable: Boolean) {
        OcrDispatcher.setGoogleOcrEnable(enable)
    }

    @JvmStatic
    fun setAnalyzerCompat(analyzerCompat: Boolean) {
        mAnalyzerCompat = analyzerCompat
    }

    @JvmOverloads
    @JvmStatic
    fun startCameraCollection(
        context: Activity, requestCode: Int = 0
    ) {
        CameraActivity.Launcher.startForResult(context, requestCode)
        EventLogger.logEvent(context, "PT_enter")
    }

    @JvmStatic
    fun startTranslateFromUri(context: Context, screenShotPath: String, id: Long) {
        CameraActivity.Launcher.startWithScreenshot(context, screenShotPath, id)
    }

    @JvmOverloads
    @JvmStatic
    fun doOcrOnly(bitmap: Bitmap): VisionRecognizeResult {
        // Recognition always uses the English language code, so dispatchOcrTranslator picks its
        // English recognizer whatever the device locale is.
        val lanCode = Locale.ENGLISH.language
        val recognizer = OcrDispatcher.dispatchOcrTranslator(lanCode)
        // runBlocking holds the caller's thread until doOcr returns, so the result is ready as
        // soon as this method returns.
        return runBlocking {
            try {
                recognizer.doOcr(bitmap)
            } catch (e: Exception) {
                VisionRecognizeResult(404, "failure", mutableListOf()).apply {
                    setSuccess(false)
                    setThrows(e)
                }
            }
        }
    }
}
