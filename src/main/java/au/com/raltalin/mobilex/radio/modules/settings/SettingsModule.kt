/*
 * Registers Koin bindings that build a SettingsActor for a given SettingsScene. One factory,
 * qualified by the SettingsWrapper type, wraps a new SettingsWrapper in a ViewModel. The scene
 * factory looks up that ViewModel, preferring the one held by the scene's own store, and gives the
 * actor the wrapper inside it.
 */
package au.com.raltalin.mobilex.radio.modules.settings

import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner

import au.com.raltalin.mobilex.android.ViewModel
import au.com.raltalin.mobilex.android.getViewModel
import au.com.raltalin.mobilex.saw.Scene

import org.koin.androidx.viewmodel.ViewModelParameter
import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.TypeQualifier
import org.koin.dsl.module

val settingsModule = module {
    // The wrapper is held in a ViewModel, qualified by the wrapper type
    factory<ViewModel<SettingsWrapper>>(TypeQualifier(SettingsWrapper::class)) {
        ViewModel(SettingsWrapper())
    }

    // Callers must pass the scene as a parameter, and a new actor is built on each resolution.
    factory { (scene: SettingsScene) ->
        val qualifier: Qualifier = TypeQualifier(SettingsWrapper::class)
        // Prefer the ViewModel bound to the scene's store, so the wrapper outlives configuration changes
        val owner = (scene as Scene?) as? ViewModelStoreOwner
        val viewModel: androidx.lifecycle.ViewModel = if (owner != null) {
            // If the store lookup returns null, this falls back to the plain factory, which
            // creates a wrapper that is not kept in any store.
            getViewModel(
                ViewModelParameter(
                    ViewModel::class,
                    qualifier,
                    null,
                    null,
                    owner,
                    owner as? SavedStateRegistryOwner
                )
            ) ?: get(ViewModel::class, qualifier, null)
        } else {
            get(ViewModel::class, qualifier, null)
        }
        SettingsActor(scene = scene, wrapper = (viewModel as ViewModel<*>).wrapper as SettingsWrapper)
    }
}
