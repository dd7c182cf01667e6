package callback

import android.graphics.Bitmap
import util.CustomLocale

interface ToolCallback {

    fun onLocalesChanged(oldLocale: CustomLocale, newLocale: CustomLocale)

    fun onToggle(useNew: Boolean)

    fun onCancel()

    fun getType()

    fun result(sourceLanguageCode: String? = null, targetLanguageCode: String? = null)

    fun saveBitmap(bitmap: Bitmap, eventId: String, eventKey: String, traceId: Int)
}
