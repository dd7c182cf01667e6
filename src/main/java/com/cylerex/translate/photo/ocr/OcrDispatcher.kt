package com.cylerex.translate.photo.ocr

import com.cylerex.translate.photo.utils.nonFreeOcrLanguages
import com.google.mlkit.vision.text.TextRecognizerOptionsInterface
import com.google.mlkit.vision.text.chinese.ChineseTextRecognizerOptions
import com.google.mlkit.vision.text.devanagari.DevanagariTextRecognizerOptions
import com.google.mlkit.vision.text.japanese.JapaneseTextRecognizerOptions
import com.google.mlkit.vision.text.korean.KoreanTextRecognizerOptions
import com.google.mlkit.vision.text.latin.TextRecognizerOptions

/**
 * Picks the recogniser for a language's script. The Latin one serves the free languages and any
 * unknown code; the other scripts' recognisers are used only while Google OCR is enabled.
 * One recogniser is kept per script.
 */
object OcrDispatcher {
    @JvmField
    @Volatile
    var googleOcrEnable = false

    private const val LATIN = "latin"
    private const val CHINESE = "chinese"
    private const val JAPANESE = "japanese"
    private const val KOREAN = "korean"
    private const val DEVANAGARI = "devanagari"

    private val recognizers = HashMap<String, Recognizer>()

    fun setGoogleOcrEnable(enable: Boolean) {
        googleOcrEnable = enable
    }

    @Synchronized
    fun dispatchOcrTranslator(lang: String): Recognizer {
        // With Google OCR off, every language, even "zh", gets the Latin recogniser.
        val script = if (googleOcrEnable) scriptOf(lang) else LATIN
        // getOrPut under the lock makes at most one recogniser per script, kept for the process.
        return recognizers.getOrPut(script) { MlKitRecognizer(optionsFor(script)) }
    }

    /**
     * "zh-CN" and "zh" both give the Chinese script; a code outside nonFreeOcrLanguages is Latin.
     */
    private fun scriptOf(lang: String): String {
        // For example, "zh_TW" and "ZH-cn" both give "zh".
        val code = lang.substringBefore('-').substringBefore('_').lowercase()
        // split matches whole codes, so "z" does not match "zh" as a substring would.
        if (code !in nonFreeOcrLanguages.split(",")) return LATIN
        return when (code) {
            "zh" -> CHINESE
            "ja" -> JAPANESE
            "ko" -> KOREAN
            "hi", "mr", "ne" -> DEVANAGARI
            else -> LATIN
        }
    }

    private fun optionsFor(script: String): TextRecognizerOptionsInterface = when (script) {
        CHINESE -> ChineseTextRecognizerOptions.Builder().build()
        JAPANESE -> JapaneseTextRecognizerOptions.Builder().build()
        KOREAN -> KoreanTextRecognizerOptions.Builder().build()
        DEVANAGARI -> DevanagariTextRecognizerOptions.Builder().build()
        else -> TextRecognizerOptions.DEFAULT_OPTIONS
    }
}
