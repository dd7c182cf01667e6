// Stand-in for the maker's language library: one language the dialog offers.
package com.cylerex.lib.language.bean

data class LanguageInfo(val code: String, val name: String)
