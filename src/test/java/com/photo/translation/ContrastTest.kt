/*
 * Robolectric checks on the contrast screen. The result sheet is shown on a plain host, and its
 * contrast button starts ContrastActivity with the same result. Each row pairs one source block
 * with one translated text, and a row can be copied. The menu opens the edit screen and the
 * toolbar's navigation button closes the screen. ContrastAdapter's row count is checked separately
 * against mismatched lists.
 */
package com.photo.translation

import android.content.ClipboardManager
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import app.contrast.ContrastAdapter
import com.cylerex.translate.camera.ResultBottomSheetFragment
import com.cylerex.translate.ocr.result.CompleteTransfer
import com.cylerex.translate.ocr.result.ContrastActivity
import com.cylerex.translate.ocr.result.ContrastEditActivity
import com.cylerex.translate.photo.network.TransResponse
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import support.*

/** The contrast screen, opened from the result sheet. */
@RunWith(RobolectricTestRunner::class)
class ContrastTest {
    @Test
    fun sheetOpensPairsThatCopyAndMenuEdits() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val result = helloResult()
        // The result is set before show, because a sheet without one dismisses itself in
        // onViewCreated.
        val sheet = ResultBottomSheetFragment().apply { setCompleteResult(result); show(host.supportFragmentManager, "result") }
        click(awaitSheet(host).requireView().findViewById(R.id.result_contrast))
        // Builds ContrastActivity from the very intent the sheet's click started.
        val activity = Robolectric.buildActivity(ContrastActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()

        val rows = activity.findViewById<RecyclerView>(R.id.recycler_view).children.toList()
        assertEquals(listOf("Hello world." to "Hola Mundo.", "The house is big." to "La casa es grande."), rows.map { text(it, R.id.source) to text(it, R.id.target) })
        click(rows[1].findViewById(R.id.ic_copy))
        // A copied row is its source and target joined by one space.
        assertEquals("The house is big. La casa es grande.", app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
        assertEquals(app.getString(R.string.copied_toast_contrast), toast())

        click(activity.findViewById(R.id.menu))
        val edit = shadowOf(activity).nextStartedActivity
        assertEquals(ContrastEditActivity::class.java.name, edit.component?.className)
        // Same instance, not an equal copy: the binder carries the object itself, without
        // parcelling.
        assertSame(result, (edit.extras!!.getBinder("complete_result") as CompleteTransfer).completeResult)

        // The navigation button is the toolbar's only ImageButton child.
        click(activity.findViewById<Toolbar>(R.id.toolbar).children.first { it is ImageButton })
        assertTrue(activity.isFinishing)
        assertTrue(events().containsAll(listOf("PT_contrast {}", "PT_contrast_copy {}", "PT_contrast_edit {}")))
    }

    @Test
    fun rowsAreTheShorterOfTheTwoLists() {
        val result = helloResult()
        // The row count is the shorter list: two blocks and two texts give 2, a null TransResult
        // gives 0, and one block with two texts gives 1.
        assertEquals(2, ContrastAdapter(result).itemCount)
        result.transResponse = TransResponse(null)
        assertEquals(0, ContrastAdapter(result).itemCount)
        // The texts are restored from a fresh result before a block is removed, so only the block
        // count changes.
        result.transResponse = helloResult().transResponse
        result.ocrResult!!.blocks.removeAt(0)
        assertEquals(1, ContrastAdapter(result).itemCount)
    }
}
