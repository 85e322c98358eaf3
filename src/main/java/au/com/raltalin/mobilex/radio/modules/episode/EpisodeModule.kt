/*
 * Koin module that wires the episode screen. It registers a factory for a view model wrapping a
 * fresh EpisodeWrapper, keyed by the EpisodeWrapper type qualifier. It also registers a factory
 * that builds an EpisodeActor from a scene parameter, pairing that scene with the wrapper from its
 * view model.
 */
package au.com.raltalin.mobilex.radio.modules.episode

import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner

import au.com.raltalin.mobilex.android.ViewModel
import au.com.raltalin.mobilex.android.getViewModel

import org.koin.androidx.viewmodel.ViewModelParameter
import org.koin.core.qualifier.TypeQualifier
import org.koin.dsl.module

val episodeModule = module {
    factory<ViewModel<EpisodeWrapper>>(TypeQualifier(EpisodeWrapper::class)) {
        ViewModel(EpisodeWrapper())
    }
    factory<EpisodeActor> { (scene: EpisodeScene) ->
        val qualifier = TypeQualifier(EpisodeWrapper::class)
        // Reuse the wrapper held by the scene's view model store when it has one
        val owner = scene as? ViewModelStoreOwner
        val viewModel = owner?.let {
            getViewModel(ViewModelParameter(ViewModel::class, qualifier, null, null, it, it as? SavedStateRegistryOwner))
        } ?: get<ViewModel<*>>(qualifier)
        // Throws ClassCastException if the view model under this qualifier holds a wrapper of
        // another type.
        val wrapper = (viewModel as ViewModel<*>).wrapper as EpisodeWrapper
        EpisodeActor(scene, wrapper)
    }
}
