/*
 * Returns the DatabaseViewModel held in the camera fragment's store, made by the application
 * factory; repeated calls for one fragment give the same instance.
 */
package com.cylerex.translate.camera

import androidx.lifecycle.ViewModelProvider
import viewmodel.DatabaseViewModel

class CameraViewModelCreator(private val cameraFragment: CameraFragment): () -> DatabaseViewModel {
    override fun invoke(): DatabaseViewModel {
        return ViewModelProvider(cameraFragment,ViewModelProvider.AndroidViewModelFactory.getInstance(cameraFragment.activity?.application!!))[DatabaseViewModel::class.java]
    }
}
