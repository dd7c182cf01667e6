package com.cylerex.translate.photo.ocr.exception

/**
 * Thrown when a picture gives no text to show, or a step has nothing to pass on; the message, when
 * there is one, is shown to the user.
 */
class NoContentException @JvmOverloads constructor(message: String? = null) : RuntimeException(message)
