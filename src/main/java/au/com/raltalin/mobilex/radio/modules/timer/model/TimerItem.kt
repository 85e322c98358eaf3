/*
 * Pairs a text with a mutable selected flag, false unless given.
 */
package au.com.raltalin.mobilex.radio.modules.timer.model

data class TimerItem(
    val text: String,
    var selected : Boolean = false
)
