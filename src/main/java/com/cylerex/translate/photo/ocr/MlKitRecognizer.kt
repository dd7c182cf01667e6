package com.cylerex.translate.photo.ocr

import android.graphics.Bitmap
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.TextRecognizer
import com.google.mlkit.vision.text.TextRecognizerOptionsInterface
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Recogniser on ML Kit's on-device text recognition for one script; the options pick the script.
 * The client is made on first use and kept.
 */
class MlKitRecognizer(private val options: TextRecognizerOptionsInterface) : Recognizer {

    /**
     * lazy is synchronised by default, so concurrent first calls share one client.
     */
    private val client: TextRecognizer by lazy { TextRecognition.getClient(options) }

    /**
     * The script is already fixed by the options, so the language is not needed here.
     */
    override suspend fun doOcr(bitmap: Bitmap, srcLang: String): VisionRecognizeResult = doOcr(bitmap)

    /**
     * Rotation 0 is passed, so the bitmap must already be upright.
     */
    override suspend fun doOcr(bitmap: Bitmap): VisionRecognizeResult =
        suspendCancellableCoroutine { continuation ->
            client.process(InputImage.fromBitmap(bitmap, 0))
                .addOnSuccessListener { text ->
                    // One Block per text block, in the order ML Kit gives them.
                    val blocks = text.getTextBlocks().mapTo(mutableListOf()) { Block(it.getText()) }
                    // Code 200 is returned even when no blocks are found; callers must check the
                    // list. A resume after cancellation is ignored.
                    continuation.resume(VisionRecognizeResult(200, "success", blocks))
                }
                .addOnFailureListener { e ->
                    continuation.resumeWithException(e)
                }
        }
}
