/*
 * Supplies CreationExtras for a lazily resolved owner: its default extras when it provides a
 * default factory, otherwise CreationExtras.Empty.
 */
package app.contrast

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.Lazy

private class ViewModelExtrasLambda(private val lazyOwner: Lazy<ViewModelStoreOwner?>) :
    Function0<CreationExtras> {
    override operator fun invoke(): CreationExtras {
        val owner = lazyOwner.value
        // A null owner fails the is check and also yields Empty.
        return (if (owner is HasDefaultViewModelProviderFactory)
            owner.defaultViewModelCreationExtras
        else
            CreationExtras.Empty)
    }
}
