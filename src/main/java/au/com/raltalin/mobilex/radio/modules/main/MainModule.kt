/*
 * Registers with Koin how the main actor gets its wrapper: one factory wraps a fresh MainWrapper
 * in a ViewModel, and the actor factory takes the scene as its parameter.
 */
package au.com.raltalin.mobilex.radio.modules.main

import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import au.com.raltalin.mobilex.android.ViewModel
import au.com.raltalin.mobilex.android.getViewModel
import org.koin.androidx.viewmodel.ViewModelParameter
import org.koin.core.qualifier.TypeQualifier
import org.koin.dsl.module

val mainModule = module {
    // The wrapper is held in a ViewModel registered under the wrapper's type
    factory<ViewModel<MainWrapper>>(TypeQualifier(MainWrapper::class)) {
        ViewModel(MainWrapper())
    }

    factory { (scene: MainScene) ->
        val qualifier = TypeQualifier(MainWrapper::class)
        // When the scene owns a ViewModel store, the wrapper comes from that store; otherwise the
        // first factory supplies a new one.
        val owner = scene as? ViewModelStoreOwner
        val viewModel = owner?.let {
            getViewModel(
                ViewModelParameter(
                    ViewModel::class, qualifier, null, null,
                    it, it as? SavedStateRegistryOwner
                )
            )
        } ?: get<ViewModel<MainWrapper>>(qualifier)
        MainActor(
            scene = scene,
            wrapper = (viewModel as ViewModel<*>).wrapper as MainWrapper
        )
    }
}
