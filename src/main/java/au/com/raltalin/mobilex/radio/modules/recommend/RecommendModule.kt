package au.com.raltalin.mobilex.radio.modules.recommend

import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import au.com.raltalin.mobilex.android.ViewModel
import au.com.raltalin.mobilex.android.getViewModel
import org.koin.androidx.viewmodel.ViewModelParameter
import org.koin.core.qualifier.TypeQualifier
import org.koin.dsl.module

val recommendModule = module {
    // The wrapper is held in a ViewModel registered under the wrapper's type qualifier
    factory<ViewModel<RecommendWrapper>>(TypeQualifier(RecommendWrapper::class)) {
        ViewModel(RecommendWrapper())
    }

    // The scene must be supplied as a parameter when this is resolved.
    factory { (scene: RecommendScene) ->
        val qualifier = TypeQualifier(RecommendWrapper::class)
        val owner = scene as? ViewModelStoreOwner
        // Prefer the ViewModel scoped to the scene, otherwise fall back to a plain instance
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
            // This is a factory registration, so each call here builds a new, unshared wrapper.
            get<ViewModel<*>>(qualifier)
        }
        // Both casts throw unless the entry registered under this qualifier wraps a
        // RecommendWrapper.
        RecommendActor(scene, (viewModel as ViewModel<*>).wrapper as RecommendWrapper)
    }
}
