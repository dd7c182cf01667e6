package support

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import com.photo.translation.R
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowStatFs
import permission.PermissionList
import translation.TranslationServer
import java.io.File

val app: Application get() = RuntimeEnvironment.getApplication()

/** The picture of English text the stand-in camera sees: "Hello world." and "The house is big.". */
val helloPicture: File = File("src/test/resources/hello.png").absoluteFile

fun grantPermissions() = shadowOf(app).grantPermissions(*PermissionList.permissions)

/** Gives the device a Wi-Fi network, or takes every network away. */
fun giveNetwork(connected: Boolean = true) {
    val cm = app.getSystemService(ConnectivityManager::class.java)
    if (connected) {
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    } else {
        shadowOf(cm).setDefaultNetworkActive(false)
        shadowOf(cm).setActiveNetworkInfo(null)
    }
}

/** Mounts external storage with the given free space. */
fun giveStorage(freeMb: Int) {
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
    ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, freeMb * 256, freeMb * 256)
}

fun startTranslationServer() = TranslationServer.start(Uri.parse(app.getString(R.string.translate_server_url)).port)

fun saveLanguages(source: String, target: String) {
    app.getSharedPreferences("prefer_camera", Context.MODE_PRIVATE).edit()
        .putString("key_source_lang", source).putString("key_target_lang", target).commit()
}

/** Runs the main looper until the condition holds, letting background work (OCR, HTTP) finish. */
fun idleUntil(timeoutMs: Long = 60_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
    }
}

/** A finger lifted off the view: how CameraCircleView fires its click. */
fun tap(view: View) {
    view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
    view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
}
