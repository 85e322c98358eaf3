/*
 * Registers with Koin how the transcript actor and its wrapper are built. The actor factory takes
 * the scene as a parameter and looks up a view model holding a TranscriptWrapper, keyed by the
 * TranscriptWrapper type qualifier. When the scene owns a view model store, the wrapper can come
 * from that store; the actor is then given that wrapper.
 */
package au.com.raltalin.mobilex.radio.modules.transcript

import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import au.com.raltalin.mobilex.android.ViewModel
import au.com.raltalin.mobilex.android.getViewModel
import org.koin.androidx.viewmodel.ViewModelParameter
import org.koin.core.qualifier.TypeQualifier
import org.koin.dsl.module

internal val transcriptModule = module {
    @Suppress("USELESS_CAST")
    factory<ViewModel<TranscriptWrapper>>(TypeQualifier(TranscriptWrapper::class)) { ViewModel(TranscriptWrapper()) }
    factory { (scene: TranscriptScene) ->
        val qualifier = TypeQualifier(TranscriptWrapper::class)
        val owner = scene as? ViewModelStoreOwner
        // Prefer the wrapper held by the scene's view model store, otherwise create one from the factory above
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
            ) ?: get<androidx.lifecycle.ViewModel>(ViewModel::class, qualifier, null)
        } else {
            get<androidx.lifecycle.ViewModel>(ViewModel::class, qualifier, null)
        }
        TranscriptActor(
            scene,
            (viewModel as ViewModel<*>).wrapper as TranscriptWrapper
        )
    }
}
