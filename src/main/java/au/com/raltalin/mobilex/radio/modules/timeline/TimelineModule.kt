/*
 * Registers the timeline screen with Koin. One factory wraps a new TimelineWrapper in a ViewModel
 * qualified by the wrapper type. A second factory takes a TimelineScene as parameter and builds a
 * TimelineActor. When the scene is a ViewModelStoreOwner, that actor gets the wrapper from the
 * ViewModel held by the scene, so it is shared while that store lives; otherwise each actor gets a
 * new wrapper.
 */
package au.com.raltalin.mobilex.radio.modules.timeline

import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import au.com.raltalin.mobilex.android.ViewModel
import au.com.raltalin.mobilex.android.getViewModel
import org.koin.androidx.viewmodel.ViewModelParameter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.emptyParametersHolder
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.scope.Scope
import org.koin.dsl.module

val timelineModule = module {
    val definition: Scope.(ParametersHolder) -> TimelineWrapper = { TimelineWrapper() }
    // The wrapper is registered inside a ViewModel, qualified by the wrapper type
    factory<ViewModel<TimelineWrapper>>(TypeQualifier(TimelineWrapper::class)) {
        ViewModel(definition(emptyParametersHolder()))
    }
    factory { (scene: TimelineScene) ->
        val qualifier = TypeQualifier(TimelineWrapper::class)
        val owner = scene as? ViewModelStoreOwner
        // Prefer the ViewModel scoped to the scene; fall back to a fresh one from the container
        val viewModel: androidx.lifecycle.ViewModel = if (owner != null) {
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
        // Both casts throw ClassCastException if the qualified binding yields another type.
        val wrapper = (viewModel as ViewModel<*>).wrapper as TimelineWrapper
        TimelineActor(scene, wrapper)
    }
}
