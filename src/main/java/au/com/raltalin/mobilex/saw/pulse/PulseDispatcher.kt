package au.com.raltalin.mobilex.saw.pulse

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

/**
 * Added to a scene's lifecycle, it moves an actor's pulse through the same events, so the actor
 * is started, stopped and destroyed with its scene.
 */
class PulseDispatcher(private val pulse: LifecycleRegistry?) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        pulse?.handleLifecycleEvent(event)
    }
}
