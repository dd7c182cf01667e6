/*
 * Supplies the activity returned by RequireActivityProvider as the ViewModelStoreOwner.
 */
package com.cylerex.translate.camera

import androidx.lifecycle.ViewModelStoreOwner

class OwnerProvider(private val activityProvider: RequireActivityProvider) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return activityProvider()
    }
}
