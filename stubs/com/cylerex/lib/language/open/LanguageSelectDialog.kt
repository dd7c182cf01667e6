// Stand-in for the maker's language library: an AlertDialog listing the view model's languages.
package com.cylerex.lib.language.open

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.cylerex.lib.language.viewModel.LDLanguageViewModel

class LanguageSelectDialog {
    private var dialog: AlertDialog? = null

    /**
     * Lists the languages by name, titled with the current source (isSource) or target label.
     * A pick sets the chosen LanguageInfo on sourceLanguageLiveData or targetLanguageLiveData and
     * closes the dialog.
     */
    fun show(context: Context, viewModel: LDLanguageViewModel, isSource: Boolean) {
        dismiss()
        val languages = viewModel.languages.toList()
        val title = if (isSource) viewModel.sourceLang.value else viewModel.targetLang.value
        dialog = AlertDialog.Builder(context)
            .setTitle(title)
            .setItems(languages.map { it.name }.toTypedArray()) { picked, which ->
                val target = if (isSource) viewModel.sourceLanguageLiveData else viewModel.targetLanguageLiveData
                target.value = languages[which]
                picked.dismiss()
            }
            .show()
    }

    fun dismiss() {
        dialog?.dismiss()
        dialog = null
    }
}
