/*
 * Runs OCR on a bitmap with the recognizer held by the view model, and emits the shared result
 * object once text is found. The recognizer must be set first, and the stored OCR result is what
 * the translation step reads.
 */
package app.translate

import android.app.Application
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.Log
import com.photo.translation.R
import com.cylerex.translate.ocr.datasource.CompleteResult
import com.cylerex.translate.photo.ocr.exception.NoContentException
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<CompleteResult>.recognizeOcr(
    viewModel: TranslateViewModel,
    sourceBitmap: Bitmap,
    srcLang: String,
    completeResult: CompleteResult
) {
    val startTime = System.currentTimeMillis()
    val ocrResult = viewModel.getRecognizer()!!.doOcr(sourceBitmap, srcLang)
    Log.d("ocr_translate", "ocr: ${System.currentTimeMillis() - startTime}")
    var hasResult = false
    // Blocks ["", "Hi"] pass, but no blocks at all, or only empty ones, throw.
    for (textBlock in ocrResult.blocks) {
        if (!TextUtils.isEmpty(textBlock.text)) {
            hasResult = true
            break
        }
    }
    if (!hasResult) {
        throw NoContentException(viewModel.getApplication<Application>().getString(R.string.no_content_identified))
    }

    completeResult.ocrResult = ocrResult
    emit(completeResult)
}
