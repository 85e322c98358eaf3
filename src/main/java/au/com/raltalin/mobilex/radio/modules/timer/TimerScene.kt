/*
 * Methods the timer actor calls to draw the screen: the option list, a switch to the running
 * timer, each tick's progress, time and button labels, and a changed option.
 */
package au.com.raltalin.mobilex.radio.modules.timer

import au.com.raltalin.mobilex.radio.modules.common.Scene
import au.com.raltalin.mobilex.radio.modules.timer.model.TimerItem

interface TimerScene : Scene {

    fun updateTimer(progress: Int, estimation: String?, duration: String, primaryText: String, secondaryText: String? = null)

    fun updateOption(item: TimerItem)

    fun showOptions(items: List<TimerItem>, manually: Boolean = false)

    fun showTimer(adjustable: Boolean, manually: Boolean = false)
}
