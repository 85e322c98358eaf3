/*
 * Registers with Koin how a TimerActor gets its wrapper. A qualified factory wraps a new
 * TimerWrapper in a view model. The actor factory takes the scene as a parameter and, when the
 * scene is a ViewModelStoreOwner, asks its store for that view model. If the scene is not an owner
 * or the lookup returns null, it falls back to the qualified factory.
 */
package au.com.raltalin.mobilex.radio.modules.timer

import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner

import au.com.raltalin.mobilex.android.ViewModel
import au.com.raltalin.mobilex.android.getViewModel

import org.koin.androidx.viewmodel.ViewModelParameter
import org.koin.core.qualifier.TypeQualifier
import org.koin.dsl.module

val timerModule = module {
    factory<ViewModel<TimerWrapper>>(TypeQualifier(TimerWrapper::class)) {
        ViewModel(TimerWrapper())
    }
    factory { (scene: TimerScene) ->
        val qualifier = TypeQualifier(TimerWrapper::class)
        // Prefer the view model held by the scene's own store, falling back to a fresh one
        val owner = scene as? ViewModelStoreOwner
        val viewModel: androidx.lifecycle.ViewModel = if (owner != null) {
            getViewModel(
                ViewModelParameter(ViewModel::class, qualifier, null, null, owner, owner as? SavedStateRegistryOwner)
            ) ?: get(ViewModel::class, qualifier, null)
        } else {
            get(ViewModel::class, qualifier, null)
        }
        TimerActor(scene, (viewModel as ViewModel<*>).wrapper as TimerWrapper)
    }
}
