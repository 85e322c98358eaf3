/*
 * Registers Koin definitions for search: a view model wrapping a new SearchWrapper, and a
 * SearchActor built from a SearchScene passed as a parameter at lookup. When the scene is a
 * ViewModelStoreOwner, the actor gets the view model held in that scene's store.
 */
package au.com.raltalin.mobilex.radio.modules.search

import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner

import au.com.raltalin.mobilex.android.ViewModel
import au.com.raltalin.mobilex.android.getViewModel

import org.koin.androidx.viewmodel.ViewModelParameter
import org.koin.core.qualifier.TypeQualifier
import org.koin.dsl.module

val searchModule = module {

    factory(TypeQualifier(SearchWrapper::class)) {
        ViewModel(
            SearchWrapper()
        )
    }

    factory { (scene: SearchScene) ->
        val qualifier = TypeQualifier(SearchWrapper::class)
        // Prefer the view model held by the scene's own store, otherwise resolve a fresh one
        val owner = scene as? ViewModelStoreOwner
        // A null result from the store lookup falls back to the qualified factory above, which
        // makes a new wrapper.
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
            ) ?: get<ViewModel<SearchWrapper>>(qualifier)
        } else {
            get<ViewModel<SearchWrapper>>(qualifier)
        }
        // Throws ClassCastException if the resolved wrapper is not a SearchWrapper.
        SearchActor(
            scene = scene,
            wrapper = (viewModel as ViewModel<*>).wrapper as SearchWrapper
        )
    }
}
