package au.com.raltalin.mobilex.android

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import au.com.raltalin.mobilex.saw.Actor
import au.com.raltalin.mobilex.saw.pulse.PulseDispatcher

/**
 * A Fragment scene: its actor starts with the payload of the arguments once the first view
 * exists, then follows the fragment's lifecycle.
 */
abstract class AppFragment<ACTOR : Actor<*>> : Fragment() {

    abstract val actor: ACTOR?

    private var dispatcher: PulseDispatcher? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A fragment keeps its actor while its view is dropped and made again (back stack, pager),
        // so the actor starts with the first view only.
        if (dispatcher == null) {
            actor?.perform(getPayload(arguments) ?: emptyMap())
            dispatcher = PulseDispatcher(actor?.pulse).also { lifecycle.addObserver(it) }
        }
    }
}
