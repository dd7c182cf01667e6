/*
 * Robolectric checks on ContrastEditActivity. It is opened with a CompleteTransfer binder around a
 * hello result. Edited source text is sent to a local translation server. Each copy button puts
 * its own side on the clipboard. An empty source is ignored. Being offline and a dead server both
 * give toasts and leave the old translation in place.
 */
package com.photo.translation

import android.content.ClipboardManager
import android.content.Intent
import android.view.View
import android.widget.EditText
import com.cylerex.translate.ocr.result.CompleteTransfer
import com.cylerex.translate.ocr.result.ContrastEditActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import support.*

/** Editing the recognised text and translating it again. */
@RunWith(RobolectricTestRunner::class)
class ContrastEditTest {
    private fun edit(): ContrastEditActivity {
        // Network, server and the en-to-es pair are set before the activity is built; the pair
        // later shows up as "en-es" in the failure event.
        giveNetwork(); startTranslationServer(); saveLanguages("en", "es")
        // The same "complete_result" key that ResultBottomSheetFragment uses when it opens
        // ContrastActivity.
        val intent = Intent(app, ContrastEditActivity::class.java).putExtras(android.os.Bundle().apply { putBinder("complete_result", CompleteTransfer(helloResult())) })
        return Robolectric.buildActivity(ContrastEditActivity::class.java, intent).setup().get()
    }

    private fun ContrastEditActivity.translate(source: String) {
        findViewById<EditText>(R.id.source_edit).setText(source)
        click(findViewById(R.id.edit_button))
        // The progress bar is hidden once a translation ends, whether it succeeded or failed.
        idleUntil { findViewById<View>(R.id.progress_bar).visibility == View.GONE }
    }

    // Reads the first clipboard item; the !! fails the test if nothing was copied.
    private val clip get() = app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString()

    @Test
    fun editedSourceIsTranslatedAndCopied() {
        val activity = edit()
        assertEquals(HELLO, text(activity, R.id.source_edit) to text(activity, R.id.target_text))

        activity.translate("The house is big.\nHello world.")
        // Two source lines give two translated lines, in the same order, joined by a newline.
        assertEquals("La casa es grande.\nHola Mundo.", text(activity, R.id.target_text))
        click(activity.findViewById(R.id.target_copy))
        assertEquals("La casa es grande.\nHola Mundo.", clip)
        click(activity.findViewById(R.id.source_copy))
        assertEquals("The house is big.\nHello world.", clip)
        assertEquals(app.getString(R.string.copied_toast_contrast), toast())
    }

    @Test
    fun emptySourceIsIgnored() {
        val activity = edit()
        activity.translate("")
        // The old translation stays, and no start event is logged.
        assertEquals(HELLO.second, text(activity, R.id.target_text))
        assertTrue(events().none { it.startsWith("PT_edit_start_translate") })
    }

    @Test
    fun offlineAndUnreachableServerToastBoth() {
        val activity = edit()
        giveNetwork(false)
        serverUnreachable { activity.translate("Hello world.") }
        assertTrue(ShadowToast.showedToast(app.getString(R.string.network_unavailable)))
        // The offline toast appeared at some point, and the last toast is translate_fail, so both
        // were shown.
        assertEquals(app.getString(R.string.translate_fail), toast())
        assertEquals(HELLO.second, text(activity, R.id.target_text))
        assertTrue("PT_edit_translate_failure {language=en-es}" in events())
    }
}
