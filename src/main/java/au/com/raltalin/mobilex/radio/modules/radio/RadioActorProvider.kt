/*
 * Resolves a RadioActor from the Koin scope tied to the given component callbacks, passing the
 * stored qualifier and parameters, and looks it up again on each invocation.
 */
package au.com.raltalin.mobilex.radio.modules.radio

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class RadioActorProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> RadioActor {
    override fun invoke(): RadioActor {
        return callbacks.getKoinScope().get(
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
