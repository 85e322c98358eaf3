/*
 * Connects the sleep timer scene to a TimerWrapper. onLoad subscribes to the wrapper's option
 * list, tick updates, selection and active-timer streams, and turns each emission into scene
 * calls. The click and scrub handlers pass user input back to the wrapper.
 */
package au.com.raltalin.mobilex.radio.modules.timer

import au.com.raltalin.mobilex.foundation.res.localised
import au.com.raltalin.mobilex.radio.analytics.Screen
import au.com.raltalin.mobilex.radio.modules.common.Actor

class TimerActor(scene: TimerScene, wrapper: TimerWrapper) : Actor<TimerScene>(scene, wrapper) {

    /**
     * Set by clicks that start or stop the timer, handed to the scene with the next options or
     * timer emission, then cleared by either observer so that only one emission counts as
     * user-driven.
     */
    private var manually = false
    private val wrapper: TimerWrapper?
        get() = _wrapper as? TimerWrapper

    constructor(scene: TimerScene) : this(scene, TimerWrapper())

    override fun onLoad(params: Map<String, Any>) {
        super.onLoad(params)
        scene?.showTitle("section_sleep_timer".localised)
        wrapper?.getOptions(params["param_nested"] as? Boolean)?.observe(this) { options ->
            if (options?.isEmpty() == false) {
                scene?.showOptions(options, manually)
            }
            manually = false
        }
        wrapper?.update?.observe(this) { update ->
            if (update == null) return@observe
            // In autoEnd mode the scene gets only a stop label, and the secondary text defaults to
            // null, so a single button shows. Otherwise it gets pause or resume, chosen by paused,
            // plus stop. The triple carries progress, estimation and duration in that order.
            if (wrapper?.autoEnd == true) {
                scene?.updateTimer(update.first.toInt(), update.second, update.third, "button_stop".localised)
            } else {
                val primaryTextKey = if (wrapper?.paused == true) "button_resume" else "button_pause"
                scene?.updateTimer(update.first.toInt(), update.second, update.third, primaryTextKey.localised, "button_stop".localised)
            }
        }
        wrapper?.selection?.observe(this) { option ->
            if (option == null) return@observe
            scene?.updateOption(option)
        }
        wrapper?.timer?.observe(this) { active ->
            scene?.takeIf { active }?.showTimer(wrapper?.autoEnd == false, manually)
            manually = false
        }
    }

    override fun onActivate() {
        super.onActivate()
        trackScreen(Screen.Timer)
    }

    fun onScrub(progress: Int) {
        wrapper?.scrub(progress)
    }

    fun onSelect(position: Int) {
        wrapper?.selectTimer(position)
    }

    fun onStartClick() {
        manually = true
        wrapper?.startTick()
    }

    fun onSecondaryClick() {
        manually = true
        wrapper?.stopTick()
    }

    fun onPrimaryClick() {
        // In autoEnd mode the primary button is the stop button, so it acts like onSecondaryClick;
        // otherwise its label is pause or resume, and it toggles the timer.
        if (wrapper?.autoEnd == true) {
            manually = true
            wrapper?.stopTick()
        } else {
            wrapper?.toggleTimer()
        }
    }
}
