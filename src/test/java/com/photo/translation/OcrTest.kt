/*
 * Exercises PhotoTranslateController's OCR on its own and its Google OCR switch, which widens the
 * source languages offered and makes OcrDispatcher hand out script-specific recognisers. The
 * switch outlives a test, so switchOff turns it off after each one.
 */
package com.photo.translation

import android.graphics.BitmapFactory
import com.cylerex.PhotoTranslateController
import com.cylerex.translate.photo.ocr.OcrDispatcher
import com.google.mlkit.common.MlKitException
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import support.*

/** OCR on its own, and the Google OCR switch. */
@RunWith(RobolectricTestRunner::class)
class OcrTest {
    @After
    fun switchOff() = PhotoTranslateController.googleOcrEnable(false)

    @Test
    fun ocrOnlyGivesTheBlocksOrAFailure() {
        val picture = BitmapFactory.decodeFile(helloPicture.path)
        val result = PhotoTranslateController.doOcrOnly(picture)
        assertEquals(listOf("Hello world.", "The house is big."), result.blocks.map { it.text })

        // A recycled bitmap makes recognition fail; the test expects code 404, the message
        // "failure" and the MlKitException kept as the throwable.
        picture.recycle()
        val failure = PhotoTranslateController.doOcrOnly(picture)
        assertEquals(404 to "failure", failure.code to failure.message)
        assertFalse(failure.succeeded)
        assertTrue(failure.throwable is MlKitException)
    }

    @Test
    fun googleOcrAddsOtherScriptsToTheChoices() {
        val activity = camera()
        click(activity.findViewById(R.id.tv_source_language))
        assertFalse("Japanese" in dialogLanguages())

        PhotoTranslateController.googleOcrEnable(true)
        // A new activity is launched after the switch is turned on, and its source dialog is
        // expected to offer other scripts as well as English.
        val enabled = camera()
        click(enabled.findViewById(R.id.tv_source_language))
        assertTrue(dialogLanguages().containsAll(listOf("English", "Japanese", "Chinese", "Hindi")))
    }

    @Test
    fun dispatcherUsesScriptRecognisersOnlyWhenEnabled() {
        val latin = OcrDispatcher.dispatchOcrTranslator("en")
        // assertSame shows that the dispatcher reuses one Latin recogniser; with the switch off,
        // even zh-CN gets it.
        assertSame(latin, OcrDispatcher.dispatchOcrTranslator("zh-CN"))
        PhotoTranslateController.googleOcrEnable(true)
        assertSame(latin, OcrDispatcher.dispatchOcrTranslator("fr"))
        assertNotSame(latin, OcrDispatcher.dispatchOcrTranslator("zh-CN"))
        assertNotSame(OcrDispatcher.dispatchOcrTranslator("ja"), OcrDispatcher.dispatchOcrTranslator("ko"))
    }
}
