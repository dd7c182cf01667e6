package com.cylerex.translate.ocr.result

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.contrast.ContrastViewModel

/**
 * Makes the ContrastViewModel that ContrastActivity shares with its fragments.
 */
class ContrastViewModelFactory : ViewModelProvider.Factory {
    /**
     * Unchecked: a new ContrastViewModel is returned whatever class is asked for.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = ContrastViewModel() as T
}
