// Stand-in for the maker's language library: state shared by the language dialog and its caller.
package com.cylerex.lib.language.viewModel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.cylerex.lib.language.bean.LanguageInfo

class LDLanguageViewModel(application: Application) : AndroidViewModel(application) {
    /** Label text of the current source / target language, shown as the dialog's title. */
    val sourceLang = MutableLiveData<String>()
    val targetLang = MutableLiveData<String>()

    /** The language picked in the dialog for the source / target side. */
    val sourceLanguageLiveData = MutableLiveData<LanguageInfo?>()
    val targetLanguageLiveData = MutableLiveData<LanguageInfo?>()

    private val languageList = mutableListOf<LanguageInfo>()
    val languages: List<LanguageInfo> get() = languageList

    fun initLanguageList(list: List<LanguageInfo>) {
        languageList.clear()
        languageList.addAll(list)
    }
}
