/*
 * Registers Koin definitions that build a LanguagePickerActor for a given scene. The actor's
 * LanguagePickerWrapper is taken from a ViewModel that is looked up under the wrapper's type
 * qualifier. If the scene owns a ViewModel store, the wrapper is tied to that store.
 */
package au.com.raltalin.mobilex.radio.modules.languagepicker

import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import au.com.raltalin.mobilex.android.ViewModel
import au.com.raltalin.mobilex.android.getViewModel
import au.com.raltalin.mobilex.saw.Scene
import org.koin.androidx.viewmodel.ViewModelParameter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.emptyParametersHolder
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.scope.Scope
import org.koin.dsl.module

val languagePickerModule = module {
    // The wrapper is held by a ViewModel registered under the wrapper's type qualifier
    val wrapperDefinition: Scope.(ParametersHolder) -> LanguagePickerWrapper = { LanguagePickerWrapper() }
    // Each resolution wraps a newly built LanguagePickerWrapper in a new ViewModel.
    factory<ViewModel<LanguagePickerWrapper>>(TypeQualifier(LanguagePickerWrapper::class)) {
        ViewModel(wrapperDefinition(this, emptyParametersHolder()))
    }

    factory { (scene: LanguagePickerScene) ->
        val qualifier = TypeQualifier(LanguagePickerWrapper::class)
        // Prefer the ViewModel bound to the scene's store, fall back to a plain lookup
        val owner = (scene as Scene?) as? ViewModelStoreOwner
        // The owner is null when the scene is not a ViewModelStoreOwner, and then only the plain
        // factory lookup is used.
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
        // Both casts rely on the qualifier matching the definition above, whose ViewModel holds a
        // LanguagePickerWrapper.
        LanguagePickerActor(scene, (viewModel as ViewModel<*>).wrapper as LanguagePickerWrapper)
    }
}
