/*
 * Koin definitions that build a WebActor for a given scene and pair it with a WebWrapper held
 * inside a ViewModel. The qualified factory makes a new wrapper each time. The unqualified factory
 * first tries the scene's own view model and falls back to the qualified one.
 */
package au.com.raltalin.mobilex.radio.modules.web

import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import au.com.raltalin.mobilex.android.ViewModel
import au.com.raltalin.mobilex.android.getViewModel
import org.koin.androidx.viewmodel.ViewModelParameter
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import org.koin.dsl.module

val webModule: Module = module {
    // The TypeQualifier keeps this generic ViewModel definition apart from other ViewModel
    // factories.
    factory(TypeQualifier(WebWrapper::class)) { ViewModel(WebWrapper()) }
    factory { (scene: WebScene?) ->
        val qualifier = TypeQualifier(WebWrapper::class)
        // reuse the scene's view model when it owns a view model store
        val owner = scene as? ViewModelStoreOwner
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
            // A scene that has no view model store gets a new, unshared wrapper from the qualified
            // factory.
            get<ViewModel<*>>(qualifier)
        }
        // Both branches must yield a ViewModel whose wrapper is a WebWrapper, or these casts
        // throw.
        WebActor(scene, (viewModel as ViewModel<*>).wrapper as WebWrapper)
    }
}
