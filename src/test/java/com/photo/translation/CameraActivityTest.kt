/*
 * Robolectric checks on how the camera screen is opened. A host activity launches it for a result.
 * Runtime permissions are refused or granted through onRequestPermissionsResult. Low storage
 * brings up a dialog whose confirm button closes the screen. Two launch actions each log their own
 * event. Helpers such as camera, events, giveStorage and grantPermissions set up the device and
 * read the logged events.
 */
package com.photo.translation

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.DialogFragment
import com.cylerex.PhotoTranslateController
import com.cylerex.translate.activity.CameraActivity
import com.cylerex.translate.camera.CameraFragment
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import permission.PermissionList
import support.*

/** Opening the translator. */
@RunWith(RobolectricTestRunner::class)
class CameraActivityTest {
    @Test
    fun hostOpensCameraScreenWithSavedLanguages() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        PhotoTranslateController.startCameraCollection(host)
        // The camera screen is started for a result, so the shadow's for-result queue holds the
        // intent.
        val intent = shadowOf(host).nextStartedActivityForResult.intent
        assertEquals(CameraActivity::class.java.name, intent.component?.className)
        // Neither new-task nor clear-task is set, so the camera screen stacks on the host's own
        // task.
        assertEquals(0, intent.flags and (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        assertTrue("PT_enter {}" in events())

        val activity = camera(intent, from = "de", to = "es")
        // Saved language codes are shown as English names.
        assertEquals("German", text(activity, R.id.tv_source_language))
        assertEquals("Spanish", text(activity, R.id.tv_target_language))
    }

    @Test
    fun refusedPermissionClosesAndGrantedOneOpensTheCamera() {
        giveStorage(100)
        val refused = Robolectric.buildActivity(CameraActivity::class.java).setup().get()
        assertEquals(PermissionList.permissions.last(), shadowOf(refused).lastRequestedPermission.requestedPermissions.last())
        // Request code 100 with -1 in all three slots, which is PackageManager.PERMISSION_DENIED.
        refused.onRequestPermissionsResult(100, PermissionList.permissions, IntArray(3) { -1 })
        assertTrue(refused.isFinishing)

        val granted = Robolectric.buildActivity(CameraActivity::class.java).setup().get()
        // No camera fragment exists until the permissions are granted.
        assertNull(granted.supportFragmentManager.findFragmentById(R.id.container))
        grantPermissions()
        // An all-zero IntArray means every result is PERMISSION_GRANTED.
        granted.onRequestPermissionsResult(100, PermissionList.permissions, IntArray(3))
        assertTrue(granted.supportFragmentManager.findFragmentById(R.id.container) is CameraFragment)
        assertFalse(granted.isFinishing)
    }

    @Test
    fun lowStorageDialogConfirmCloses() {
        grantPermissions(); giveStorage(20)
        val activity = Robolectric.buildActivity(CameraActivity::class.java, Intent("com.cylerex.translate.CAMERA_PENDING")).setup().get()
        val dialog = activity.supportFragmentManager.findFragmentByTag("DiskAlertDialog") as DialogFragment
        // The dialog cannot be cancelled by back or an outside touch, so confirm is the only way
        // out.
        assertFalse(dialog.isCancelable)
        // The launch action that logs NT_notification_click elsewhere logs nothing while this
        // dialog is up.
        assertTrue(events().isEmpty())
        click(dialog.requireView().findViewById(R.id.confirm))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun notificationAndMenuLaunchesLogTheirEvents() {
        camera(Intent("com.cylerex.translate.CAMERA_PENDING"))
        camera(Intent("com.cylerex.translate.ACTION_FOR_CARMERA"))
        // The list is compared whole, so each launch logs exactly one event, in launch order.
        assertEquals(listOf("NT_notification_click {opt=3}", "FE_menu_tools {type=pt}"), events())
    }
}
