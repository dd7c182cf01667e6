/*
 * Opens the user guide from the camera screen's info button as the "user guide" fragment and
 * closes it with got it, then checks that UserGuideActivity's back button finishes the screen.
 */
package com.photo.translation

import com.cylerex.translate.activity.UserGuideActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import support.*

/** The user guide, as a dialog and as a screen. */
@RunWith(RobolectricTestRunner::class)
class UserGuideTest {
    @Test
    fun infoShowsTheGuideUntilGotItAndTheScreenGoesBack() {
        val activity = camera()
        click(activity.findViewById(R.id.info_click))
        val guide = activity.supportFragmentManager.findFragmentByTag("user guide")!!
        click(guide.requireView().findViewById(R.id.got_it))
        // isAdded turning false shows that the got it click removed the fragment from the manager.
        assertFalse(guide.isAdded)

        val screen = Robolectric.buildActivity(UserGuideActivity::class.java).setup().get()
        click(screen.findViewById(R.id.back_button))
        assertTrue(screen.isFinishing)
    }
}
