/*
 * Koin definitions that pair a LanguagesScene with a LanguagesWrapper held in a view model, and
 * build a LanguagesActor from both.
 */
@file:JvmName("LanguagesModuleKt")

package au.com.raltalin.mobilex.radio.modules.languages

import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import au.com.raltalin.mobilex.android.ViewModel
import au.com.raltalin.mobilex.android.getViewModel
import org.koin.androidx.viewmodel.ViewModelParameter
import org.koin.core.qualifier.named
import org.koin.dsl.module

val languagesModule = module {

    // Each resolution yields a new view model around a new wrapper, and the qualifier keeps this
    // binding apart from other ViewModel bindings.
    factory(named<LanguagesWrapper>()) {
        ViewModel(LanguagesWrapper())
    }

    factory { (scene: LanguagesScene) ->
        val qualifier = named<LanguagesWrapper>()
        // Prefer the view model held by the scene's own store, if it has one
        val owner = scene as? ViewModelStoreOwner
        val viewModel: androidx.lifecycle.ViewModel = if (owner != null) {
            // If this lookup returns null, a new instance comes from the qualified factory.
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
            get<ViewModel<*>>(qualifier)
        }
        // Both casts assume the view model came from the qualified factory above; a view model of
        // another shape would throw ClassCastException.
        LanguagesActor(scene, (viewModel as ViewModel<*>).wrapper as LanguagesWrapper)
    }
}
