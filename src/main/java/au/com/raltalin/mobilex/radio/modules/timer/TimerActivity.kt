package au.com.raltalin.mobilex.radio.modules.timer

import au.com.raltalin.mobilex.radio.R
import au.com.raltalin.mobilex.radio.modules.common.Actor
import au.com.raltalin.mobilex.radio.modules.common.BaseActivity
import au.com.raltalin.mobilex.radio.modules.common.Scene

class TimerActivity : BaseActivity<Actor<out Scene>>() {
    /**
     * No actor of its own; the timer logic lives in TimerFragment, added under the "timer" tag.
     */
    override fun getActor(): Actor<Scene>? {
        return null
    }

    override fun onViewLoad() {
        super.onViewLoad()
        turnOnAlternateTheme()
        supportFragmentManager.beginTransaction()
            .add(R.id.fragment_container, TimerFragment(), "timer")
            .commit()
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_timer
    }
}
