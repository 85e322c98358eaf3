/*
 * Registers Koin factories that build a ProgramActor for a given ProgramScene, backed by a
 * ProgramWrapper kept inside a ViewModel. The first factory, qualified by the ProgramWrapper type,
 * makes a new ViewModel around a new ProgramWrapper. The actor factory asks the scene's view model
 * store for that view model and uses the plain factory as a fallback.
 */
package au.com.raltalin.mobilex.radio.modules.program

import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import au.com.raltalin.mobilex.android.ViewModel
import au.com.raltalin.mobilex.android.getViewModel
import org.koin.androidx.viewmodel.ViewModelParameter
import org.koin.core.qualifier.TypeQualifier
import org.koin.dsl.module

val programModule = module {
    factory<ViewModel<ProgramWrapper>>(TypeQualifier(ProgramWrapper::class)) { ViewModel(ProgramWrapper()) }
    // The scene must be passed as a Koin parameter, for example with parametersOf(scene).
    factory<ProgramActor> { (scene: ProgramScene) ->
        val qualifier = TypeQualifier(ProgramWrapper::class)
        // Use the view model held by the scene when it owns a view model store, else a fresh one
        val owner = scene as? ViewModelStoreOwner
        val viewModel = if (owner != null) {
            getViewModel(
                ViewModelParameter(ViewModel::class, qualifier, null, null, owner, owner as? SavedStateRegistryOwner)
            ) ?: get<ViewModel<*>>(qualifier)
        } else {
            get<ViewModel<*>>(qualifier)
        }
        // The casts assume the view model under this qualifier wraps a ProgramWrapper; any other
        // wrapper type would throw ClassCastException here.
        ProgramActor(scene, (viewModel as ViewModel<*>).wrapper as ProgramWrapper)
    }
}
