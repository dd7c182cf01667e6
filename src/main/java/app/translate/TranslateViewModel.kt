package app.translate

import android.app.Application
import android.graphics.Bitmap

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData

import callback.ToolCallback

import com.cylerex.translate.ocr.datasource.CompleteResult
import com.cylerex.translate.photo.ocr.Recognizer

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart

import provider.TranslatorProvider

class TranslateViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Both languages start as "en" until a caller sets them.
     */
    private val sourceLanguage = MutableLiveData("en")
    private val targetLanguage = MutableLiveData("en")

    private var recognizer: Recognizer? = null
    private var translateResult: LiveData<Result<CompleteResult>>? = null

    /**
     * Initializes the TranslatorProvider with the application.
     */
    init {
        // Runs once for each view model, before any translation is requested.
        TranslatorProvider.createTranslator(this.getApplication())
    }

    /**
     * Returns the current source language.
     *
     * @return The current source language.
     */
    fun sourceLanguageLiveData(): MutableLiveData<String> {
        return sourceLanguage
    }

    /**
     * Returns the current target language.
     *
     * @return The current target language.
     */
    fun targetLanguageLiveData(): MutableLiveData<String> {
        return targetLanguage
    }

    /**
     * Returns the source language for the specified state.
     *
     * @param state The state whose source language is requested.
     * @return The source language for the specified state.
     */
    fun getSourceData(state: ToolCallback): MutableLiveData<String> {
        // The returned language does not depend on the state's type
        state.getType()
        return sourceLanguage
    }

    /**
     * Returns the target language for the specified state.
     *
     * @param state The state whose target language is requested.
     * @return The target language for the specified state.
     */
    fun getTargetData(state: ToolCallback): MutableLiveData<String> {
        // The returned language does not depend on the state's type
        state.getType()
        return targetLanguage
    }

    /**
     * Removes the specified translate observer from the translateResult LiveData.
     *
     * @param translateImageObserver The Observer to remove.
     */
    fun removeTranslateObserver(translateImageObserver : Observer<Result<CompleteResult>>) {
        // Does nothing if translateImage has never been called.
        translateResult?.removeObserver(translateImageObserver)
    }

    /**
     * Translates the specified image and returns the translation result as a LiveData object.
     *
     * @param bitmap The image to translate.
     * @param sourceLanguage The source language of the image.
     * @param targetLanguage The target language of the image.
     * @return The translation result as a LiveData object.
     */
    fun translateImage(bitmap : Bitmap, sourceLanguage : String, targetLanguage : String, type: Int): LiveData<Result<CompleteResult>>? {
        // The result object is created here and given to the recognition step before any work
        // runs.
        val completeResult = CompleteResult(sourceLanguage, targetLanguage)
        // Upstream errors from recognition, translation or the start step all reach catch, because
        // flowOn only moves upstream work to IO and catch sits before it.
        translateResult = flow { recognizeOcr(this@TranslateViewModel, bitmap, sourceLanguage, completeResult) }
            .flatMapConcat(translateFlow(this, sourceLanguage, targetLanguage))
            .onStart { dispatchOcrFlow(this@TranslateViewModel, sourceLanguage) }
            .catch { with(ImageTranslateErrorFlow()) { this@catch.invoke(it) } }
            .flowOn(Dispatchers.IO)
            .asLiveData()

        return translateResult;
    }

    /**
     * Returns the current recognizer.
     *
     * @return The current Recognizer, or null if one has not been set.
     */
    fun getRecognizer(): Recognizer? {
        return recognizer
    }

    /**
     * Sets the current Recognizer.
     *
     * @param recognizer The Recognizer to set.
     */
    fun setRecognizer(recognizer: Recognizer?) {
        this.recognizer = recognizer
    }
}
