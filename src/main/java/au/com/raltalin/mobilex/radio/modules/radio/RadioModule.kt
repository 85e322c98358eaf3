/*
 * Registers the Koin definitions for the Radio tab: a factory for a view model that wraps a fresh
 * RadioWrapper, and a factory that builds a RadioActor for a given scene. The actor factory first
 * tries to get the view model from the scene's own view model store. If there is none, it falls
 * back to a new view model from the first factory, then hands the scene and that view model's
 * wrapper to the actor.
 */
package au.com.raltalin.mobilex.radio.modules.radio

import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import au.com.raltalin.mobilex.android.ViewModel
import au.com.raltalin.mobilex.android.getViewModel
import org.koin.androidx.viewmodel.ViewModelParameter
import org.koin.core.qualifier.TypeQualifier
import org.koin.dsl.module

val radioModule = module {
    // The type qualifier picks out this definition among other ViewModel definitions, since the
    // generic argument is erased at runtime.
    factory<ViewModel<RadioWrapper>>(qualifier = TypeQualifier(RadioWrapper::class)) {
        ViewModel(RadioWrapper())
    }
    factory { (scene: RadioScene) ->
        val qualifier = TypeQualifier(RadioWrapper::class)
        // Reuse the wrapper held by the scene's view model store when the scene has one
        val owner = scene as? ViewModelStoreOwner
        val viewModel = if (owner != null) {
            getViewModel(
                ViewModelParameter(
                    ViewModel::class,
                    qualifier,
                    null,
                    null,
                    owner,
                    owner as? SavedStateRegistryOwner
                )
            ) ?: get<ViewModel<*>>(qualifier)
        } else {
            // Without a store owner every actor gets a view model, and so a wrapper, of its own.
            get<ViewModel<*>>(qualifier)
        }
        // The casts throw if the resolved view model's wrapper is not a RadioWrapper.
        RadioActor(
            scene,
            (viewModel as ViewModel<*>).wrapper as RadioWrapper
        )
    }
}
