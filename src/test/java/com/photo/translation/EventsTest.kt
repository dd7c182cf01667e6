/*
 * Checks that EventLogger and ErrorReporter produce the "name {params}" lines that events() reads
 * back from the analytics log tag, and that ClickThrottle lets one click per view through in each
 * half second.
 */
package com.photo.translation

import android.view.View
import com.cylerex.translate.camera.CameraFragment.Companion.STATE_CAMERA
import com.cylerex.translate.camera.CameraFragment.Companion.STATE_RESULT_FROM_CAMERA_FAIL
import com.cylerex.translate.camera.CameraFragment.Companion.STATE_RESULT_FROM_GALLERY_FAIL
import com.google.mlkit.common.MlKitException
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock
import support.*
import util.ClickThrottle
import util.ErrorReporter
import util.EventLogger
import java.io.IOException
import java.time.Duration

/** Events and error reports reach the analytics service; and the click throttle. */
@RunWith(RobolectricTestRunner::class)
class EventsTest {
    @Test
    fun eventsAndErrorsReachAnalytics() {
        EventLogger.logEvent(app, "a")
        EventLogger.logEventWithParams(app, "b", hashMapOf("k" to "v"))
        ErrorReporter.report(app, "c", STATE_RESULT_FROM_CAMERA_FAIL, IOException())
        ErrorReporter.report(app, "d", STATE_RESULT_FROM_CAMERA_FAIL, IllegalStateException())
        // The test expects a gallery failure to be logged as PT__gallery_click_fail whatever name
        // is passed, with an MlKitException given as errorcode=timeout, and the STATE_CAMERA
        // report below to log nothing: six calls give five lines.
        ErrorReporter.report(app, "ignored", STATE_RESULT_FROM_GALLERY_FAIL, MlKitException("x", MlKitException.UNKNOWN))
        ErrorReporter.report(app, "e", STATE_CAMERA, IOException())
        assertEquals(listOf("a {}", "b {k=v}", "c {errorcode=network_problem}", "d {errorcode=translation_fail}",
            "PT__gallery_click_fail {errorcode=timeout}"), events())
    }

    @Test
    fun clickThrottleLetsOneClickPerHalfSecondAndView() {
        val view = View(app)
        assertFalse(ClickThrottle.isFastClick(view))
        ShadowSystemClock.advanceBy(Duration.ofMillis(300))
        assertTrue(ClickThrottle.isFastClick(view))
        assertFalse(ClickThrottle.isFastClick(View(app)))
        ShadowSystemClock.advanceBy(Duration.ofMillis(200))
        // 500 ms after the first accepted click the view passes again, so the rejected click at
        // 300 ms did not restart its window.
        assertFalse(ClickThrottle.isFastClick(view))
    }
}
