package au.com.raltalin.mobilex.android

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.androidx.viewmodel.ViewModelParameter
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.scope.Scope

/**
 * Holds a screen's wrapper in the scene's ViewModelStore, so the wrapper outlives a configuration
 * change of the scene. When the scene is gone for good, a wrapper that is AutoCloseable is closed.
 */
class ViewModel<W>(val wrapper: W) : androidx.lifecycle.ViewModel() {

    override fun onCleared() {
        (wrapper as? AutoCloseable)?.close()
    }
}

/**
 * The view model of the parameter's class and qualifier kept in its owner's store; on first use
 * Koin makes it from the definition of that class and qualifier. Null while the owner has no store
 * yet (a fragment not attached).
 */
fun <T : androidx.lifecycle.ViewModel> Scope.getViewModel(parameter: ViewModelParameter<T>): T? {
    val owner = parameter.viewModelStoreOwner
    val store = try {
        owner.viewModelStore
    } catch (e: IllegalStateException) {
        return null
    }
    val extras = (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
    return resolveViewModel(
        parameter.clazz, store, null, extras ?: CreationExtras.Empty,
        parameter.qualifier, this, parameter.parameters
    )
}
