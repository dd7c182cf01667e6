package callback

import android.graphics.Bitmap
import util.CustomLocale

interface ToolCallback {

    fun onLocalesChanged(oldLocale: CustomLocale, newLocale: CustomLocale)

    fun onToggle(useNew: Boolean)

    fun onReset()

    fun getType()

    fun onResult(text: String? = null, ocrText: String? = null)

    fun saveBitmap(bitmap: Bitmap, eventId: String, eventKey: String, traceId: Int)
}
