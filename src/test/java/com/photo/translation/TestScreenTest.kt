/*
 * Runs TestActivity's capture and gallery paths on the hello picture and waits, through
 * processed(), for the processed copy to appear in imageView4.
 */
package com.photo.translation

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.widget.ImageView
import com.cylerex.translate.test.TestActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import support.*

/** The image processing test screen shows the picture and its processed copy. */
@RunWith(RobolectricTestRunner::class)
class TestScreenTest {
    private fun TestActivity.processed(): ImageView {
        val view = findViewById<ImageView>(R.id.imageView4)
        // idleUntil keeps running the main looper until a drawable is set, up to its timeout.
        idleUntil { view.drawable != null }
        return view
    }

    @Test
    fun captureAndPickShowTheProcessedPicture() {
        // TestActivity is built directly rather than through camera(), so the camera view's image
        // property is set here.
        System.setProperty("camera.image", helloPicture.path)
        val activity = Robolectric.buildActivity(TestActivity::class.java).setup().get()
        click(activity.findViewById(R.id.button))
        // The capture path is expected to give a processed bitmap 480 px wide, with the original
        // shown in imageView3.
        assertEquals(480, (activity.processed().drawable as BitmapDrawable).bitmap.width)
        assertNotNull(activity.findViewById<ImageView>(R.id.imageView3).drawable)

        val picker = Robolectric.buildActivity(TestActivity::class.java).setup().get()
        click(picker.findViewById(R.id.button2))
        val pick = shadowOf(picker).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_PICK, pick.action)
        shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(helloPicture)))
        assertNotNull(picker.processed().drawable)
    }
}
