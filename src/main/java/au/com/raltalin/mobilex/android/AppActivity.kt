/*
 * Base activity that links an actor to the Android lifecycle. onCreate first runs the open
 * onViewLoad hook so subclasses can build their views. It then passes the intent's params to the
 * actor's perform method. Last, it registers a PulseDispatcher built from the actor's pulse as a
 * lifecycle observer. A subclass may return a null actor, which skips both the perform call and
 * the pulse. setWindowInsets is an optional helper that turns system bar and cutout insets into
 * margins on the content view.
 */
package au.com.raltalin.mobilex.android

import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import au.com.raltalin.mobilex.saw.Actor
import au.com.raltalin.mobilex.saw.Scene
import au.com.raltalin.mobilex.saw.pulse.PulseDispatcher

abstract class AppActivity<ACTOR : Actor<out Scene>> : AppCompatActivity() {

    /**
     * Built on first use in onCreate, so it reads actor?.pulse only once. A change to actor after
     * that is not seen.
     */
    private val dispatcher by lazy { PulseDispatcher(actor?.pulse) }
    abstract val actor: ACTOR?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onViewLoad(savedInstanceState)
        actor?.perform(intent.getParams())
        lifecycle.addObserver(dispatcher)
    }

    protected open fun onViewLoad(savedInstanceState: Bundle?) {
    }

    protected fun setWindowInsets() {
        try {
            val contentView = findViewById<ViewGroup>(android.R.id.content)
            ViewCompat.setOnApplyWindowInsetsListener(contentView) { view, windowInsets ->
                val insets = windowInsets.getInsets(
                    WindowInsetsCompat.Type.systemBars()
                            or WindowInsetsCompat.Type.statusBars()
                            or WindowInsetsCompat.Type.navigationBars()
                            or WindowInsetsCompat.Type.displayCutout()
                )
                val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.leftMargin = insets.left
                layoutParams.bottomMargin = insets.bottom
                layoutParams.rightMargin = insets.right
                layoutParams.topMargin = insets.top
                view.layoutParams = layoutParams
                // Consuming the insets stops them reaching child views, so children do not pad
                // themselves again inside the margins set here.
                WindowInsetsCompat.CONSUMED
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}
