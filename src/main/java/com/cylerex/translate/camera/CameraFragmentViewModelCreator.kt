/*
 * Returns the TranslateViewModel scoped to the camera fragment, made by the application view model
 * factory; the non-null assertion throws when the fragment has no activity.
 */
package com.cylerex.translate.camera

import androidx.lifecycle.ViewModelProvider
import app.translate.TranslateViewModel

class CameraFragmentViewModelCreator(private val cameraFragment: CameraFragment): () -> TranslateViewModel {
    override fun invoke(): TranslateViewModel {
        return ViewModelProvider(cameraFragment,ViewModelProvider.AndroidViewModelFactory.getInstance(cameraFragment.activity?.application!!))[TranslateViewModel::class.java]
    }
}
