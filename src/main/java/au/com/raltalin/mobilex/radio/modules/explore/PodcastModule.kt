/*
 * Registers Koin factories for the explore screen. One wraps a new ExploreWrapper in a ViewModel
 * under a type qualifier, and the other builds an ExploreActor from a scene and that view model's
 * wrapper.
 */
package au.com.raltalin.mobilex.radio.modules.explore

import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import au.com.raltalin.mobilex.android.ViewModel
import au.com.raltalin.mobilex.android.getViewModel
import org.koin.androidx.viewmodel.ViewModelParameter
import org.koin.core.qualifier.TypeQualifier
import org.koin.dsl.module

val podcastModule = module {
    factory<ViewModel<ExploreWrapper>>(TypeQualifier(ExploreWrapper::class)) {
        ViewModel(ExploreWrapper())
    }
    factory<ExploreActor> { (scene: ExploreScene) ->
        val qualifier = TypeQualifier(ExploreWrapper::class)
        // Prefer the view model held by the scene; otherwise take a new one from Koin
        val owner = scene as? ViewModelStoreOwner
        val viewModel = owner?.let {
            getViewModel(
                ViewModelParameter(ViewModel::class, qualifier, null, null, it, it as? SavedStateRegistryOwner)
            )
        } ?: get<androidx.lifecycle.ViewModel>(ViewModel::class, qualifier, null)
        // The cast throws if the view model holds a wrapper other than an ExploreWrapper.
        ExploreActor(scene, (viewModel as ViewModel<*>).wrapper as ExploreWrapper)
    }
}
