/*
 * Koin module that builds a TutorialActor for a given scene. The TutorialWrapper is wrapped in a
 * ViewModel that is registered under a TutorialWrapper type qualifier. When the scene is a
 * ViewModelStoreOwner, the ViewModel is looked up through getViewModel with that store. If the
 * scene is not a store owner, or that lookup returns null, a fresh factory instance is used
 * instead.
 */
package au.com.raltalin.mobilex.radio.modules.tutorial

import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner

import au.com.raltalin.mobilex.android.ViewModel
import au.com.raltalin.mobilex.android.getViewModel

import org.koin.androidx.viewmodel.ViewModelParameter
import org.koin.core.qualifier.TypeQualifier
import org.koin.dsl.module

val tutorialModule = module {
    // The wrapper is exposed as a ViewModel, qualified by the wrapper type
    factory<ViewModel<TutorialWrapper>>(qualifier = TypeQualifier(TutorialWrapper::class)) {
        ViewModel(TutorialWrapper())
    }
    factory<TutorialActor> { (scene: TutorialScene) ->
        val wrapperQualifier = TypeQualifier(TutorialWrapper::class)
        // Use the scene's ViewModel store when it has one, otherwise a plain factory instance
        val storeOwner = scene as? ViewModelStoreOwner
        val viewModel = if (storeOwner != null) {
            getViewModel(
                ViewModelParameter(
                    ViewModel::class,
                    wrapperQualifier,
                    null,
                    null,
                    storeOwner,
                    storeOwner as? SavedStateRegistryOwner
                )
            ) ?: get<ViewModel<*>>(wrapperQualifier)
        } else {
            get<ViewModel<*>>(wrapperQualifier)
        }
        // The qualified factory above is what builds a ViewModel of TutorialWrapper, which is why
        // its wrapper can be cast back to that type.
        TutorialActor(scene = scene, wrapper = (viewModel as ViewModel<*>).wrapper as TutorialWrapper)
    }
}
