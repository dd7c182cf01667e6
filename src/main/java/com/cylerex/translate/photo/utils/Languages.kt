package com.cylerex.translate.photo.utils

/**
 * Latin-script languages that ML Kit's Latin recogniser reads; offered always.
 */
const val freeOcrLanguages =
    "af,ca,cs,da,de,en,es,et,fi,fr,gl,hr,hu,id,is,it,lt,lv,ms,mt,nl,no,pl,pt,ro,sk,sl,sq,sv,sw,tr,vi"

/**
 * Languages of other scripts (Chinese, Japanese, Korean, Devanagari), offered only with Google OCR.
 */
const val nonFreeOcrLanguages = "zh,ja,ko,hi,mr,ne"

/**
 * Every source language offered, free ones first.
 */
val ENG_SEQUENCE: List<String> = "$freeOcrLanguages,$nonFreeOcrLanguages".split(",")

/**
 * Moves the system language to the front of a comma list such as "en,fr,"; a list without it is
 * returned as it came. The trailing comma is kept when the input has one.
 */
fun getOrderedLanguageList(systemLang: String, langString: String): String {
    // Empty entries, such as the one after a trailing comma, are dropped before matching.
    val codes = langString.split(",").filter { it.isNotEmpty() }
    // Returned unchanged, so any empty entries are kept too.
    if (systemLang !in codes) return langString
    val ordered = listOf(systemLang) + codes.filter { it != systemLang }
    // For example, ("fr", "en,fr,") gives "fr,en,".
    return ordered.joinToString(",", postfix = if (langString.endsWith(",")) "," else "")
}
