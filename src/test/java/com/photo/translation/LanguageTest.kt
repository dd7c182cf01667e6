/*
 * Checks the language labels on CameraActivity against the pair saved in the prefer_camera
 * preferences, which saved() reads back.
 */
package com.photo.translation

import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import support.*

/** Choosing and swapping the languages, and the defaults they start from. */
@RunWith(RobolectricTestRunner::class)
class LanguageTest {
    private fun saved() = prefs().getString("key_source_lang", null) to prefs().getString("key_target_lang", null)

    @Test
    fun pickedLanguageIsShownSavedAndSwapped() {
        val activity = camera(from = "en", to = "ru")
        val swapIcon = activity.findViewById<android.view.View>(R.id.iv_exchange)
        // With English to Russian saved at start, the swap icon is expected to be disabled;
        // picking Spanish as the target enables it.
        assertFalse(swapIcon.isEnabled)

        click(activity.findViewById(R.id.tv_target_language))
        // idle() runs the work posted after the pick, so the label and the preferences are read
        // once they are updated.
        pickLanguage("Spanish"); idle()
        assertEquals("Spanish", text(activity, R.id.tv_target_language))
        assertEquals("en" to "es", saved())
        assertTrue(swapIcon.isEnabled)

        click(activity.findViewById(R.id.iv_exchange_click))
        assertEquals("Spanish" to "English", text(activity, R.id.tv_source_language) to text(activity, R.id.tv_target_language))
        assertEquals("es" to "en", saved())
    }

    @Test
    fun unknownSavedSourceFallsBackToEnglishAndFirstLaunchAvoidsEqualLanguages() {
        val activity = camera(from = "xx", to = "es")
        assertEquals("English", text(activity, R.id.tv_source_language))

        prefs().edit().clear().commit()
        // from = null skips saving, so the screen starts with no stored pair and is expected to
        // choose Estonian to English and save it.
        val first = camera(from = null)
        assertEquals("Estonian" to "English", text(first, R.id.tv_source_language) to text(first, R.id.tv_target_language))
        assertEquals("et" to "en", saved())
    }
}
