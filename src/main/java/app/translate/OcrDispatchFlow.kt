/*
 * Installs the OCR recognizer chosen for the source language.
 */
package app.translate

import com.cylerex.translate.photo.ocr.OcrDispatcher

fun dispatchOcrFlow(viewModel: TranslateViewModel, srcLang: String) {
    viewModel.setRecognizer(OcrDispatcher.dispatchOcrTranslator(srcLang))
}
