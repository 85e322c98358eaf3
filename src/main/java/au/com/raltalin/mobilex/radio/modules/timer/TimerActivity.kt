/*
 * Hosts the sleep timer screen: after the base view loads, it switches to the alternate theme and
 * puts a TimerFragment tagged "timer" into fragment_container.
 */
package au.com.raltalin.mobilex.radio.modules.timer

import au.com.raltalin.mobilex.radio.R
import au.com.raltalin.mobilex.radio.modules.common.Actor
import au.com.raltalin.mobilex.radio.modules.common.BaseActivity
import au.com.raltalin.mobilex.radio.modules.common.Scene

class TimerActivity : BaseActivity<Actor<out Scene>>() {
    override val actor: Actor<out Scene>? = null

    override fun onViewLoad() {
        super.onViewLoad()
        turnOnAlternateTheme()
        // The tag lookup stops a second fragment being added when the fragment manager has
        // restored the existing one after recreation.
        if (supportFragmentManager.findFragmentByTag("timer") == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, TimerFragment(), "timer")
                .commit()
        }
    }

    override val layoutRes = R.layout.activity_timer
}
