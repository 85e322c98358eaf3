/*
 * Koin wiring for the splash screen. One qualified factory wraps a new SplashWrapper in a
 * ViewModel, and another builds a SplashActor for the scene passed in.
 */
package au.com.raltalin.mobilex.radio.modules.splash

import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import au.com.raltalin.mobilex.android.ViewModel
import au.com.raltalin.mobilex.android.getViewModel
import org.koin.androidx.viewmodel.ViewModelParameter
import org.koin.core.qualifier.TypeQualifier
import org.koin.dsl.module

val splashModule = module {
    factory<ViewModel<SplashWrapper>>(TypeQualifier(SplashWrapper::class)) {
        ViewModel(SplashWrapper())
    }
    factory { (scene: SplashScene) ->
        val qualifier = TypeQualifier(SplashWrapper::class)
        // Prefer the wrapper held by the scene's own view model store, else a fresh one.
        val owner = scene as? ViewModelStoreOwner
        val viewModel: androidx.lifecycle.ViewModel = if (owner != null) {
            getViewModel(
                ViewModelParameter(ViewModel::class, qualifier, null, null, owner, owner as? SavedStateRegistryOwner)
            ) ?: get<ViewModel<*>>(qualifier)
        } else {
            get<ViewModel<*>>(qualifier)
        }
        // Unwraps the wrapper from either source. A scene that isn't a ViewModelStoreOwner always
        // gets a new wrapper from the qualified factory.
        SplashActor(scene, (viewModel as ViewModel<*>).wrapper as SplashWrapper)
    }
}
