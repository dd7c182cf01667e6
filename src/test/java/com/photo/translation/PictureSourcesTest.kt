/*
 * Feeds the hello picture into CameraActivity by a screenshot uri, a shared stream and a gallery
 * pick, and checks that each path ends in the result sheet with the HELLO texts. It also covers
 * the offline toast, the message shown when no app can pick images, and languages returned from
 * another screen being saved. Where picture = null is passed, the camera view sees nothing, so the
 * sheet can only come from the given image.
 */
package com.photo.translation

import android.app.Activity
import android.content.ContentUris
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import com.cylerex.PhotoTranslateController
import com.cylerex.translate.activity.CameraActivity
import com.cylerex.translate.camera.CameraFragment
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import support.*

/** A screenshot, a shared image and a gallery pick go through the same pipeline. */
@RunWith(RobolectricTestRunner::class)
class PictureSourcesTest {
    private val CameraActivity.fragment get() = supportFragmentManager.findFragmentById(R.id.container) as CameraFragment

    @Test
    fun screenshotIsTranslatedAndCancelCloses() {
        val uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 7)
        // Registering the stream lets the content resolver open media id 7 as the hello picture,
        // matching the id passed to startTranslateFromUri.
        shadowOf(app.contentResolver).registerInputStreamSupplier(uri) { helloPicture.inputStream() }
        PhotoTranslateController.startTranslateFromUri(app, helloPicture.path, 7)
        // The intent that startTranslateFromUri started is taken from the shadow application and
        // used to build the screen.
        val activity = camera(shadowOf(app).nextStartedActivity)

        val sheet = awaitSheet(activity)
        assertEquals(HELLO, sheet.texts)
        sheet.dismiss(); idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun sharedImageIsTranslated() {
        val activity = camera(Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(helloPicture)), picture = null)
        assertEquals(HELLO, awaitSheet(activity).texts)
        assertTrue("PT__gallery_click_success {}" in events())
    }

    @Test
    fun galleryPickIsTranslated() {
        val activity = camera(picture = null)
        activity.fragment.onRecordClick(View(activity))
        val pick = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_PICK to "image/*", pick.action to pick.type)
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(helloPicture)))
        assertEquals(HELLO, awaitSheet(activity).texts)
    }

    @Test
    fun pickTranslatedOfflineSaysNetworkUnavailable() {
        val activity = camera(picture = null)
        activity.fragment.onRecordClick(View(activity))
        val pick = shadowOf(activity).nextStartedActivityForResult.intent
        // The network is removed only after the picker is open, and the server is unreachable only
        // while the result is delivered, so only the handling of the picked image runs offline.
        giveNetwork(false)
        serverUnreachable {
            shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(helloPicture)))
            idleUntil { toast() != null }
        }
        assertEquals(app.getString(R.string.network_unavailable), toast())
    }

    @Test
    fun noGalleryAppShowsItsMessage() {
        val activity = camera()
        // checkActivities(true) makes Robolectric throw when no activity resolves an intent, as on
        // a device with no gallery app.
        shadowOf(app).checkActivities(true)
        activity.fragment.onRecordClick(View(activity))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.fail_toast).visibility)
        assertEquals(app.getString(R.string.gallery_not_found), text(activity, R.id.fail_toast_text))
    }

    @Test
    fun languagesChosenElsewhereAreSaved() {
        val fragment = camera().fragment
        // The languageTag extras are expected to be saved as the source and target pair once
        // idle() runs the posted work.
        fragment.onActivityResult(CameraFragment.REQUEST_CODE_SELECT_SOURCE_LANGUAGE, Activity.RESULT_OK, Intent().putExtra("languageTag", "de"))
        fragment.onActivityResult(CameraFragment.REQUEST_CODE_SELECT_TARGET_LANGUAGE, Activity.RESULT_OK, Intent().putExtra("languageTag", "it"))
        idle()
        assertEquals("de" to "it", prefs().getString("key_source_lang", null) to prefs().getString("key_target_lang", null))
    }
}
