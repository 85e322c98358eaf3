/*
 * Koin module wiring the player stage: one factory makes a ViewModel around a new PlayerWrapper,
 * and another builds a PlayerActor for a given PlayerScene. The actor's wrapper comes from the
 * scene's own ViewModel store when the scene is a ViewModelStoreOwner, and from the plain factory
 * otherwise.
 */
package au.com.raltalin.mobilex.radio.modules.player

import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner

import au.com.raltalin.mobilex.android.ViewModel
import au.com.raltalin.mobilex.android.getViewModel

import org.koin.androidx.viewmodel.ViewModelParameter
import org.koin.core.qualifier.TypeQualifier
import org.koin.dsl.module

val playerModule = module {
    //ViewModel
    factory<ViewModel<PlayerWrapper>>(TypeQualifier(PlayerWrapper::class)) { ViewModel(PlayerWrapper()) }
    //Stage
    factory<PlayerActor> { (scene: PlayerScene) ->
        val qualifier = TypeQualifier(PlayerWrapper::class)
        // Use the scene's own ViewModel store when it has one
        val owner = scene as? ViewModelStoreOwner
        // A null from getViewModel also falls back to the factory, and the saved-state owner is
        // passed only when the scene also implements it.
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
            ) ?: get<ViewModel<PlayerWrapper>>(qualifier)
        } else {
            get<ViewModel<PlayerWrapper>>(qualifier)
        }
        // The cast fails at runtime if the resolved ViewModel holds a wrapper of any other type.
        PlayerActor(
            scene,
            (viewModel as ViewModel<*>).wrapper as PlayerWrapper
        )
    }
}
