/*
 * Builds a function that turns an OCR result into a one-item flow. The block texts are sent for
 * translation between the two languages, and the response is stored on the same result object
 * before it is emitted. Failures are thrown from the flow rather than emitted as failed results.
 */
package app.translate

import android.app.Application
import android.util.Log
import com.photo.translation.R
import com.cylerex.translate.ocr.datasource.CompleteResult
import com.cylerex.translate.photo.network.HiTranslator
import com.cylerex.translate.photo.ocr.exception.NoContentException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import util.DeviceUtils

fun translateFlow(viewModel: TranslateViewModel, srcLang: String, tgLang: String): suspend (CompleteResult) -> Flow<Result<CompleteResult>> = {
    flow<Result<CompleteResult>> {
        // Texts keep block order, and empty ones are included.
        val originTexts = ArrayList<String>()
        // Requires recognizeOcr to have set the OCR result first.
        for (textBlock in it.ocrResult!!.blocks) {
            originTexts.add(textBlock.text)
        }

        // Connectivity is checked before the request, so an offline device gets the network message.
        if (!DeviceUtils.isNetworkAvailable(viewModel.getApplication<Application>())) {
            throw NoContentException(viewModel.getApplication<Application>().getString(R.string.network_unavailable))
        }

        val start = System.currentTimeMillis()
        val translator = HiTranslator.getInstance(viewModel.getApplication<Application>())
        val hiResponse = translator.postTranslateSingleMore(srcLang, tgLang, originTexts)
        Log.d("ocr_translate", "translate: ${(System.currentTimeMillis() - start)}")

        it.transResponse = hiResponse
        emit(Result.success(it))
    }
}
