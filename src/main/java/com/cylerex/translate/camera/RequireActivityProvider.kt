/*
 * Returns the camera fragment's host activity; requireActivity throws IllegalStateException while
 * the fragment is detached.
 */
package com.cylerex.translate.camera

import androidx.fragment.app.FragmentActivity

class RequireActivityProvider(private val cameraFragment: CameraFragment) : () -> FragmentActivity {
    override fun invoke(): FragmentActivity {
        return cameraFragment.requireActivity()
    }
}
