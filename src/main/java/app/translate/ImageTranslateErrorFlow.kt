package app.translate

import android.util.Log

import com.cylerex.translate.ocr.datasource.CompleteResult

import kotlinx.coroutines.flow.FlowCollector

/**
 * Turns a failure into a Result.failure emission, so collectors see errors as values and the flow
 * completes normally instead of throwing.
 */
class ImageTranslateErrorFlow {
    suspend operator fun FlowCollector<Result<CompleteResult>>.invoke(throwable: Throwable) {
        // Log the error before emitting the failure result
        Log.d("ocr_translate", "text translate error", throwable)
        // Emit the failure result to be handled by the observer
        emit(Result.failure(throwable))
    }
}
