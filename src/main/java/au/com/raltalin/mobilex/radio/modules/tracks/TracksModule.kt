/*
 * Registers Koin factories for the tracks screen: a view-model definition wrapping a new
 * TracksWrapper, and an actor factory taking a TracksScene parameter. The actor factory resolves
 * that view model through the scene's view model store when it has one, otherwise through a plain
 * Koin get, then unwraps the TracksWrapper and passes it to the actor.
 */
package au.com.raltalin.mobilex.radio.modules.tracks

import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import au.com.raltalin.mobilex.android.ViewModel
import au.com.raltalin.mobilex.android.getViewModel
import org.koin.androidx.viewmodel.ViewModelParameter
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.emptyParametersHolder
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module

val tracksModule = module {
    // The wrapper is registered as a ViewModel factory keyed by the wrapper type
    val wrapperDefinition: Scope.(ParametersHolder) -> TracksWrapper = {
        TracksWrapper()
    }
    // Kind.Factory means each resolution outside a view model store builds a new ViewModel with
    // its own wrapper, created with no parameters.
    val wrapperFactory = FactoryInstanceFactory(
        BeanDefinition<ViewModel<TracksWrapper>>(
            // the root scope's qualifier, which ScopeRegistry keeps internal
            named("_root_"),
            ViewModel::class,
            TypeQualifier(TracksWrapper::class),
            { ViewModel(wrapperDefinition(this, emptyParametersHolder())) },
            Kind.Factory,
            emptyList()
        )
    )
    // Indexing makes the definition reachable by get and getViewModel under ViewModel::class with
    // the TracksWrapper type qualifier.
    indexPrimaryType(wrapperFactory)

    factory { (scene: TracksScene) ->
        val qualifier = TypeQualifier(TracksWrapper::class)
        // Scenes owning a view model store share the wrapper through their view model
        val owner = scene as? ViewModelStoreOwner
        val viewModel: androidx.lifecycle.ViewModel = if (owner != null) {
            // A null from getViewModel falls back to a direct factory lookup, which does not keep
            // the instance in the store.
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
        // The casts rely on the resolved view model wrapping a TracksWrapper, as this module's
        // definition does.
        TracksActor(scene, (viewModel as ViewModel<*>).wrapper as TracksWrapper)
    }
}
