/*
 * Koin module for My Audio. It registers a factory that builds a view model around a new
 * MineWrapper. It also registers a factory that builds a MineActor for a given MineScene. That
 * actor gets its wrapper from the scene's own view model store when the scene has one, and from
 * the first factory otherwise.
 */
package au.com.raltalin.mobilex.radio.modules.mine

import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner

import au.com.raltalin.mobilex.android.ViewModel
import au.com.raltalin.mobilex.android.getViewModel

import org.koin.androidx.viewmodel.ViewModelParameter
import org.koin.core.qualifier.TypeQualifier
import org.koin.dsl.module

val mineModule = module {

    // Each call of this factory creates a new view model and a new wrapper. The qualifier is what
    // the actor factory below asks for.
    factory<ViewModel<MineWrapper>>(TypeQualifier(MineWrapper::class)) { ViewModel(MineWrapper()) }

    factory { (scene: MineScene) ->
        val qualifier = TypeQualifier(MineWrapper::class)
        // Prefer the view model held by the scene's own store, if it has one
        val owner = scene as? ViewModelStoreOwner
        // Only scenes that are ViewModelStoreOwners go through getViewModel. A null result there
        // falls back to the plain factory.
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
            // A scene without a store gets a new wrapper on every resolution.
            get<ViewModel<*>>(qualifier)
        }
        // The casts rely on both paths resolving the MineWrapper qualifier, whose view model wraps
        // a MineWrapper.
        MineActor(
            scene = scene,
            wrapper = (viewModel as ViewModel<*>).wrapper as MineWrapper
        )
    }

}
