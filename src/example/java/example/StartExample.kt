/*
 * Drives the library as a host app would under Robolectric. It fakes a Wi-Fi network, mounted
 * storage with free space, granted permissions and saved language choices, then opens the camera
 * or screenshot path depending on a system property. The main looper is idled until a result sheet
 * or toast appears or 60 seconds pass, and afterwards the screen's texts, analytics log entries
 * and a rendered PNG are written out.
 */
package example

import android.app.Activity
import android.content.ContentUris
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.cylerex.PhotoTranslateController
import com.cylerex.translate.activity.CameraActivity
import com.photo.translation.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import permission.PermissionList
import translation.TranslationServer
import java.io.File
import java.io.FileInputStream

/**
 * Plays the host app: starts the translation stand-in, grants the permissions, gives the device a
 * network and free storage, then opens the translator the way a host does and prints what the
 * screen shows. Run by `mvn -Pstart test -Dcamera.image=FILE` (press the shutter on what the camera
 * sees) or `-Dscreenshot=FILE` (translate a screenshot), with `-Dfrom=en -Dto=es`.
 */
@RunWith(RobolectricTestRunner::class)
class StartExample {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun run() {
        TranslationServer.start(Uri.parse(app.getString(R.string.translate_server_url)).port)
        shadowOf(app).grantPermissions(*PermissionList.permissions)
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        // The active network now reports Wi-Fi transport.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, wifi)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // The external storage folder reports 1,000,000 blocks in total, with 500,000 free and
        // 500,000 available.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 500_000, 500_000)
        // commit writes synchronously, so the languages are saved before any activity starts.
        app.getSharedPreferences("prefer_camera", Context.MODE_PRIVATE).edit()
            .putString("key_source_lang", System.getProperty("from", "en"))
            .putString("key_target_lang", System.getProperty("to", "es")).commit()

        val screenshot = System.getProperty("screenshot")
        val activity = if (screenshot == null) {
            val host = Robolectric.buildActivity(Activity::class.java).setup().get()
            PhotoTranslateController.startCameraCollection(host)
            // The camera activity is built from the exact intent the host started for a result.
            val camera = Robolectric.buildActivity(CameraActivity::class.java,
                shadowOf(host).nextStartedActivityForResult.intent).setup().get()
            val shutter = camera.findViewById<View>(R.id.btn_control)
            // A single ACTION_UP at the view's origin is sent, with no ACTION_DOWN before it.
            shutter.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
            camera
        } else {
            // The screenshot is the host's MediaStore image with this id.
            val id = 1L
            shadowOf(app.contentResolver).registerInputStream(
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id), FileInputStream(screenshot))
            PhotoTranslateController.startTranslateFromUri(app, screenshot, id)
            // The screenshot path is started with a plain startActivity, so it is read from
            // nextStartedActivity.
            Robolectric.buildActivity(CameraActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        }

        val end = System.currentTimeMillis() + 60_000
        // The loop stops at a sheet with a view, any toast, or the deadline. Each pass runs the
        // main-looper tasks posted so far, then sleeps 50 ms so work on other threads can post
        // more.
        while (sheet(activity)?.view == null && ShadowToast.getLatestToast() == null &&
            System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        // One last idle so callbacks posted during the final sleep run before the views are read.
        shadowOf(Looper.getMainLooper()).idle()

        println("source language: " + activity.findViewById<TextView>(R.id.tv_source_language).text)
        println("target language: " + activity.findViewById<TextView>(R.id.tv_target_language).text)
        ShadowToast.getLatestToast()?.let { println("toast: " + ShadowToast.getTextOfLatestToast()) }
        sheet(activity)?.view?.let {
            println("recognised text:\n" + it.findViewById<TextView>(R.id.result_source).text)
            println("translation:\n" + it.findViewById<TextView>(R.id.result_target).text)
        }
        ShadowLog.getLogsForTag("DataAnalysis").forEach { println("event: " + it.msg) }
        // Saved to target/last-screen.png unless -Dscreen.png gives another path.
        saveScreen(activity, File(System.getProperty("screen.png", "target/last-screen.png")))
    }

    /**
     * Null when no fragment is tagged "result" or it is not a DialogFragment.
     */
    private fun sheet(activity: CameraActivity) =
        activity.supportFragmentManager.findFragmentByTag("result") as? DialogFragment

    /** Draws the camera screen with the result sheet, if any, over it. */
    private fun saveScreen(activity: CameraActivity, file: File) {
        val screen = activity.window.decorView
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        screen.draw(canvas)
        sheet(activity)?.dialog?.window?.decorView?.let {
            // The sheet is drawn along the bottom edge: with a 1920-pixel screen and an 800-pixel
            // sheet it starts at y = 1120.
            canvas.translate(0f, (screen.height - it.height).toFloat())
            it.draw(canvas)
        }
        // PNG is lossless, so the quality value 100 has no effect.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen saved: $file")
    }
}
