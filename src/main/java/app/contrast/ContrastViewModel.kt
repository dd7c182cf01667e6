/*
 * Holds the latest CompleteResult as LiveData; setResult assigns value directly, so it must be
 * called on the main thread.
 */
package app.contrast

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.cylerex.translate.ocr.datasource.CompleteResult

class ContrastViewModel : ViewModel() {
    val result = MutableLiveData<CompleteResult>()

    fun setResult(completeResult: CompleteResult) {
        result.value = completeResult
    }
}
