package au.com.raltalin.mobilex.saw

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

/**
 * The presenter of a Scene. perform starts it with the scene's params; its pulse then follows the
 * scene's lifecycle (see PulseDispatcher), so what it observes with itself as the owner arrives
 * only while the scene is started and stops when the scene is destroyed.
 */
abstract class Actor<S : Scene?>(val scene: S?) : LifecycleOwner {

    /**
     * The actor's own lifecycle, moved by a PulseDispatcher. It stays INITIALIZED until then.
     */
    val pulse: LifecycleRegistry = LifecycleRegistry(this)

    override val lifecycle: Lifecycle get() = pulse

    /**
     * The params given to perform, plus any later handed to handleParams.
     */
    var params: Map<String, Any> = emptyMap()
        private set

    init {
        pulse.addObserver(object : DefaultLifecycleObserver {
            // Added before anything the actor observes, so onActivate runs before values are
            // delivered to the observers it registers there.
            override fun onStart(owner: LifecycleOwner) = onActivate()

            override fun onStop(owner: LifecycleOwner) = onDismiss()
        })
    }

    fun perform(params: Map<String, Any>) {
        this.params = params
        onLoad(params)
    }

    /** Called once by perform, before the scene is started. */
    protected open fun onLoad(params: Map<String, Any>) {}

    /** Called each time the scene is started. */
    protected open fun onActivate() {}

    /** Called each time the scene is stopped. */
    protected open fun onDismiss() {}

    /**
     * New params for a running actor; they are merged into params, a key given again replaces
     * the old value.
     */
    protected open fun handleParams(params: Map<String, Any>) {
        this.params += params
    }
}
