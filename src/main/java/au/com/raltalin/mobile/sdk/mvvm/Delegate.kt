package au.com.raltalin.mobile.sdk.mvvm

import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import java.lang.ref.WeakReference
import java.lang.reflect.Proxy

/**
 * Optional delegate helper class for classes that implement the essentials of the View interface
 * @param view presently a weak reference to the subject being delegated i.e. activity/fragment/layout or similar.
 * @param viewModel the target view model to facilitate communication between the delegate and said view model.
 * For associated view models, this is typically a 1:1 relationship.
 */
open class Delegate<V : View, VM : ViewModel> protected constructor(view: V?, protected val viewModel: VM) : LifecycleOwner, LifecycleObserver {

    private val mRegistry by lazy { LifecycleRegistry(this) }
    private val mProxies by lazy { mutableMapOf<Class<*>, Any>() }
    private var mLifecycle: Lifecycle? = null

    private val mReference: WeakReference<V> = WeakReference(view)
    /**
     * A view model with no trigger counts as a test run, so view calls always run at once and are
     * never deferred.
     */
    private val mRunningInTestHarness = viewModel.trigger == null

    override fun getLifecycle(): Lifecycle = mRegistry

    /**
     * True only in STARTED or RESUMED of this delegate's own registry, not the owner's.
     */
    private val mShouldBeActive: Boolean get() = lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)

    /** While not at least STARTED, returns a cached proxy over the target's [View] interface whose calls are deferred via [execute]. */
    protected val view: V? get() = mReference.get()?.let { target ->
        (if (mRunningInTestHarness || mShouldBeActive) target else null) ?: run {
            // getInterfaces lists only interfaces the target's class itself declares; the first
            // one extending View is proxied, and the bare target is returned if none matches.
            val v = target::class.java.interfaces.find { View::class.java.isAssignableFrom(it) }
            v?.let {
                // One proxy per interface, so repeated reads while inactive return the same
                // instance.
                mProxies.getOrPut(v) {
                    Proxy.newProxyInstance(v.classLoader, arrayOf(v), ViewProxyHandler(target, this))
                } as? V
            }
        } ?: target
    }

    /** OnStart ... Called when activity becomes visible to the user. */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    internal fun onStartEvent() {
        // The registry moves before the hook, so view calls made inside onStart already see
        // STARTED and run at once.
        mRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
        onStart()
    }

    protected open fun onStart() { }

    /** OnStop ... Called when activity is no longer visible to the user. */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    internal fun onStopEvent() {
        // The registry drops to CREATED before onStop runs, so view calls made inside onStop are
        // deferred.
        mRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        onStop()
    }

    protected open fun onStop() { }

    /** OnResume ... Called when activity is active and the top of the screen. */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    internal fun onResumeEvent() {
        mRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        onResume()
    }

    protected open fun onResume() { }

    /** OnPause ... Called when activity is no longer active. Note: activity _may_ still be visible to the user e.g. popup when running in multi-window mode e.t.c */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    internal fun onPauseEvent() {
        mRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        onPause()
    }

    protected open fun onPause() { }

    /** OnDestroy ... Called when an activity is to be destroyed due to a configuration change or when it is finishing.
     * If the activity is finishing, then this will be the final life cycle event the activity will receive. */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    internal fun onRelease() {
        // mLifecycle is still null if authorise never ran.
        mLifecycle?.apply { removeObserver(this@Delegate) }
        mRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        onDestroy()
    }

    protected open fun onDestroy() { }

    /** OnCreate ... Called when the activity is starting by a normal launcher intent and requires initialisation prior to reaching the RESUMED state. */
    private fun onCreateEvent(params: Bundle?, data: Uri?) {
        // The registry is only CREATED here, so view calls made during onCreate go through the
        // proxy.
        mRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        when {
            // Null params become Bundle.EMPTY; the one-argument overload runs only when there is
            // no data.
            data != null -> onCreate(params ?: Bundle.EMPTY, data)
            else -> onCreate(params ?: Bundle.EMPTY)
        }
    }

    protected open fun onCreate(params: Bundle) = onCreate(params, null)

    protected open fun onCreate(params: Bundle, data: Uri?) { }

    /** Method to call once you have provided an instance of this view in Activity/Fragment's onCreate method
     * @throws RuntimeException if the supplied lifecycle owner is null */
    @JvmOverloads
    fun authorise(lifecycleOwner: LifecycleOwner?, params: Bundle? = null, data: Uri? = null) {
        // A null owner or a null lifecycle falls through to the throw.
        lifecycleOwner?.lifecycle?.let {
            mLifecycle = it
            it.addObserver(this)
            onCreateEvent(params, data)
            return
        }
        throw RuntimeException("${this::class.java.name}.authorise: Lifecycle Owner cannot be null")
    }

    /** This method is called on OnBackPressed & a more 'translatable' alternative to the latter.
     * Returns a boolean whether or not to consume the back button or provide the default behavior.
     * Extend as necessary.
     * @return [Boolean] - true consumes the event; default is false */
    open fun onBackPress(): Boolean = false

    /** Internal ... integrates with [ViewProxyHandler]; runs at once when active, otherwise once the view model's trigger emits.
     * - @param method - method to be invoked from within the lambda */
    internal fun execute(method : () -> Unit) {
        // Each deferred call adds its own trigger observer owned by this delegate, and it only
        // receives emissions while the registry is at least STARTED.
        when (mRunningInTestHarness || mShouldBeActive) {
            false -> viewModel.trigger?.observe(this, object : Observer<Any?> {
                override fun onChanged(value: Any?) {
                    // The state is checked again when the trigger emits.
                    if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                        viewModel.trigger?.removeObserver(this)
                        method()
                    }
                }
            })
            else -> method()
        }
    }
}
