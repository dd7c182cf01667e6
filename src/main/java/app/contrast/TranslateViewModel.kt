/*
 * Runs a blocking multi-text HiTranslator request on the IO dispatcher and delivers its outcome as
 * LiveData, wrapping either the response or the thrown exception in a Result.
 */
package app.contrast

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import com.cylerex.translate.photo.network.HiTranslator
import com.cylerex.translate.photo.network.TransResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class TranslateViewModel : ViewModel() {


    companion object {
        @JvmStatic
        fun translateAsLiveData(
            context: Context, from: String, to: String, texts: List<String>
        ): LiveData<Result<TransResponse>> {
            // The flow is cold; asLiveData starts it only when the LiveData gets an active
            // observer.
            return flow {
                emit(
                    Result.success(
                        HiTranslator.getInstance(context).postTranslateSingleMore(from, to, texts)
                    )
                )
            }.catch {
                // Any exception from the request becomes a failure Result, so observers receive a
                // value instead of a crash.
                emit(Result.failure(it))
            }.flowOn(Dispatchers.IO).asLiveData()
        }

    }
}
