package support

import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.cylerex.translate.activity.CameraActivity
import com.cylerex.translate.camera.ResultBottomSheetFragment
import com.cylerex.translate.ocr.datasource.CompleteResult
import com.cylerex.translate.photo.network.TransResponse
import com.cylerex.translate.photo.network.TransResult
import com.cylerex.translate.photo.ocr.Block
import com.cylerex.translate.photo.ocr.VisionRecognizeResult
import com.photo.translation.R
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import permission.PermissionList
import translation.TranslationServer
import java.io.File
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import java.time.Duration

/**
 * The Robolectric application of the running test.
 */
val app: Application get() = RuntimeEnvironment.getApplication()

/** The picture of English text the stand-in camera sees: "Hello world." and "The house is big.". */
val helloPicture: File = File("src/test/resources/hello.png").absoluteFile

/** What the result sheet shows for [helloPicture] translated from English to Spanish. */
val HELLO = "Hello world.\nThe house is big." to "Hola Mundo.\nLa casa es grande."

/** A white picture with no text on it. */
val blankPicture: File by lazy {
    // Made once per JVM and reused. The quality 100 is ignored for PNG, which is lossless.
    File.createTempFile("blank", ".png").also { f ->
        f.outputStream().use { Bitmap.createBitmap(300, 150, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}

/**
 * Grants every permission in PermissionList before the screen asks for them.
 */
fun grantPermissions() = shadowOf(app).grantPermissions(*PermissionList.permissions)

/** Gives the device a Wi-Fi network, or takes every network away. */
fun giveNetwork(connected: Boolean = true) {
    val cm = app.getSystemService(ConnectivityManager::class.java)
    if (connected) {
        // Wi-Fi capabilities are attached to whatever network is currently active.
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    } else {
        // Both are cleared so a check of the default network and one of activeNetworkInfo both see
        // no connection.
        shadowOf(cm).setDefaultNetworkActive(false)
        shadowOf(cm).setActiveNetworkInfo(null)
    }
}

/** Mounts external storage with the given free space. */
fun giveStorage(freeMb: Int) {
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
    // ShadowStatFs counts 4096-byte blocks, so freeMb * 256 blocks is freeMb MiB: 100 gives 25,600
    // blocks. The total of 1,000,000 blocks is about 3.8 GiB.
    ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, freeMb * 256, freeMb * 256)
}

/**
 * Listens on the port of the app's own translate_server_url so its requests reach the test server.
 * A URL with no port gives -1.
 */
fun startTranslationServer() = TranslationServer.start(Uri.parse(app.getString(R.string.translate_server_url)).port)

fun saveLanguages(source: String, target: String) {
    // commit(), not apply(), so the values are on disk before the screen reads them.
    prefs().edit().putString("key_source_lang", source).putString("key_target_lang", target).commit()
}

fun prefs(name: String = "prefer_camera") = app.getSharedPreferences(name, Context.MODE_PRIVATE)

/**
 * CameraActivity on a device with the permissions, a network, 100 MB free and the translation
 * server, its camera pointed at [picture] (null: at nothing); [from]/[to] are saved first unless
 * [from] is null.
 */
fun camera(intent: Intent? = null, picture: File? = helloPicture, from: String? = "en", to: String = "es"): CameraActivity {
    // All of this must be in place before the activity is built, since it reads permissions,
    // network, storage and languages as it starts.
    grantPermissions(); giveNetwork(); giveStorage(100); startTranslationServer()
    from?.let { saveLanguages(it, to) }
    // Clearing the property, rather than leaving the last test's value, is what makes the camera
    // see nothing.
    if (picture == null) System.clearProperty("camera.image") else System.setProperty("camera.image", picture.path)
    return Robolectric.buildActivity(CameraActivity::class.java, intent).setup().get()
}

/** Waits for the result sheet to show. */
fun awaitSheet(activity: FragmentActivity): ResultBottomSheetFragment {
    var sheet: ResultBottomSheetFragment? = null
    // The sheet is looked up by the tag "result" and counts as shown once its view exists.
    idleUntil { sheet = activity.supportFragmentManager.findFragmentByTag("result") as? ResultBottomSheetFragment; sheet?.view != null }
    return sheet!!
}

/** The recognised text and its translation, as the sheet shows them. */
val ResultBottomSheetFragment.texts get() = text(requireView(), R.id.result_source) to text(requireView(), R.id.result_target)

fun text(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()

fun text(activity: android.app.Activity, id: Int) = text(activity.window.decorView, id)

/**
 * The logged analytics events, kept by ShadowLog under the DataAnalysis tag, oldest first.
 */
fun events(): List<String> = ShadowLog.getLogsForTag("DataAnalysis").map { it.msg }

/**
 * Null when no toast has been shown.
 */
fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

/**
 * Throws ClassCastException if the latest dialog is not an AlertDialog.
 */
fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

/** The names listed by the open language dialog. */
fun dialogLanguages() = latestDialog().listView.let { lv -> (0 until lv.count).map { lv.adapter.getItem(it).toString() } }

/**
 * The name must be listed; indexOf gives -1 otherwise.
 */
fun pickLanguage(name: String) = latestDialog().listView.performItemClick(null, dialogLanguages().indexOf(name), 0)

/** "Hello world." and "The house is big." with their Spanish translations. */
fun helloResult() = CompleteResult(
    "en", "es", VisionRecognizeResult(200, "success", mutableListOf(Block("Hello world."), Block("The house is big."))),
    TransResponse(TransResult(HELLO.second.split("\n"))),
)

/** Runs [block] with every HTTP connection going to a closed port, as if the server were down. */
fun <T> serverUnreachable(block: () -> T): T {
    // The previous selector is restored in finally, so a failing block cannot leave HTTP blocked
    // for later tests.
    val old = ProxySelector.getDefault()
    ProxySelector.setDefault(object : ProxySelector() {
        override fun select(uri: URI?) = listOf(Proxy(Proxy.Type.HTTP, InetSocketAddress("127.0.0.1", 1)))
        override fun connectFailed(uri: URI?, sa: SocketAddress?, ioe: IOException?) {}
    })
    try { return block() } finally { ProxySelector.setDefault(old) }
}

/** Runs the main looper until the condition holds, letting background work (OCR, HTTP) finish. */
fun idleUntil(timeoutMs: Long = 60_000, condition: () -> Boolean) {
    // Uses the real wall clock, because tests move the shadow clock. Times out after 60 s with
    // IllegalStateException "timed out".
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        // The looper is run before each check, so even a condition already true gets one idle
        // pass.
        idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        // Gives OCR and HTTP threads real time to post their results.
        Thread.sleep(20)
    }
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Lets a second pass, so ClickThrottle does not take the next click as a double click. */
private fun pause() = ShadowSystemClock.advanceBy(Duration.ofSeconds(1))

/** A user's click, a second after the last one. */
fun click(view: View) { pause(); view.performClick(); idle() }

/** A finger lifted off the view, a second after the last touch: how CameraCircleView fires its click. */
fun tap(view: View) {
    // Unlike click(), this does not idle the looper afterwards. Both events are at (0, 0) with
    // event time 0.
    pause()
    view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
    view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
}
