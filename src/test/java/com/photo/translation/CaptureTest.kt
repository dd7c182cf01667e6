/*
 * Robolectric checks on the shutter path. One tap either shows the result sheet or reaches an
 * error path. Without a network there is a toast and no click event. A missing picture brings up
 * an alert that closes the screen. The first failed read shows the guide and later ones toast. A
 * language pair that cannot be translated toasts and turns the shutter into a refresh.
 */
package com.photo.translation

import androidx.appcompat.app.AlertDialog
import com.cylerex.translate.camera.view.CameraView
import controls.FlashMode
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import support.*

/** The shutter, the pipeline and its error paths. */
@RunWith(RobolectricTestRunner::class)
class CaptureTest {
    @Test
    fun shutterTranslatesWhatTheCameraSeesAndBackReturnsToTheCamera() {
        val activity = camera()
        // The torch is switched on first so the test can see the capture turn it off.
        val cameraView = activity.findViewById<CameraView>(R.id.preview_container).apply { flash = FlashMode.TORCH }
        tap(activity.findViewById(R.id.btn_control))

        val sheet = awaitSheet(activity)
        // The sheet shows the source and target texts that the HELLO pair holds.
        assertEquals(HELLO, sheet.texts)
        assertEquals(FlashMode.OFF, cameraView.flash)
        assertTrue(events().containsAll(listOf("PT_camera_click {}", "PT__camera_click_success {}")))

        // Back first dismisses the sheet and leaves the camera screen open.
        activity.onBackPressedDispatcher.onBackPressed(); idle()
        assertFalse(sheet.isAdded)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun noNetworkToasts() {
        val activity = camera()
        giveNetwork(false)
        tap(activity.findViewById(R.id.btn_control)); idle()
        assertEquals(app.getString(R.string.network_unavailable), toast())
        // The network is checked before the click event is logged, so being offline logs nothing.
        assertFalse("PT_camera_click {}" in events())
    }

    @Test
    fun noPictureFromTheCameraShowsAnAlertThatCloses() {
        val activity = camera(picture = null)
        tap(activity.findViewById(R.id.btn_control)); idle()
        val alert = latestDialog()
        // The alert's text is read from its decor view under the platform message id.
        assertEquals(app.getString(R.string.camera_unavailable), text(alert.window!!.decorView, android.R.id.message))
        click(alert.getButton(AlertDialog.BUTTON_POSITIVE))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun firstFailureShowsTheGuideThenNoTextFoundToasts() {
        val activity = camera(picture = blankPicture)
        val shutter = activity.findViewById<android.view.View>(R.id.btn_control)
        tap(shutter)
        // The pipeline finishes asynchronously, so the test idles until the guide fragment
        // appears.
        idleUntil { activity.supportFragmentManager.findFragmentByTag("user guide") != null }
        // On the first failure the guide is shown instead of a toast.
        assertEquals(0, ShadowToast.shownToastCount())
        assertTrue("PT__camera_click_fail {errorcode=translation_fail}" in events())
        click(activity.supportFragmentManager.findFragmentByTag("user guide")!!.requireView().findViewById(R.id.got_it))

        tap(shutter)
        idleUntil { toast() != null }
        // The guide has been seen, so the same failure now toasts.
        assertEquals(app.getString(R.string.no_content_identified), toast())
    }

    @Test
    fun untranslatablePairToastsAndShutterReturnsToTheCamera() {
        val activity = camera(to = "fr")
        val shutter = activity.findViewById<android.view.View>(R.id.btn_control)
        tap(shutter)
        idleUntil { toast() != null }
        assertEquals(app.getString(R.string.camera_translate_failed), toast())
        // No result sheet is added when translation fails.
        assertNull(activity.supportFragmentManager.findFragmentByTag("result"))

        // The second tap refreshes back to the camera instead of capturing again.
        tap(shutter); idle()
        assertTrue("PT_camera_refresh {}" in events())
        activity.onBackPressedDispatcher.onBackPressed() // back on the camera closes
        assertTrue(activity.isFinishing)
    }
}
