/*
 * Callbacks an implementer receives for locale-pair changes, a boolean toggle, cancellation, a
 * result whose two language codes default to null, and a bitmap to save with its languages and
 * rotation.
 */
package callback

import android.graphics.Bitmap
import util.CustomLocale

interface ToolCallback {

    fun onLocalesChanged(sourceLocale: CustomLocale, targetLocale: CustomLocale)

    fun onToggle(state: Boolean)

    fun onCancel()

    fun getType()

    fun result(sourceLanguageCode: String? = null, targetLanguageCode: String? = null)

    fun saveBitmap(bitmap: Bitmap, sourceLanguage: String, targetLanguage: String, rotate: Int)
}
