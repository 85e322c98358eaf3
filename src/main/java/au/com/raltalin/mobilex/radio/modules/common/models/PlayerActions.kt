/*
 * Callbacks that a player screen invokes for track selection, play toggling, autoplay, sleep
 * timer, options, skipping, scrubbing and speed.
 */
package au.com.raltalin.mobilex.radio.modules.common.models

interface PlayerActions {
    fun onItemSelect(item: TrackItem)
    fun onItemPlayToggle(item: TrackItem)
    fun onAutoPlayToggle(isAutoPlay: Boolean)
    fun onSleepTimerClick()
    fun onOptionsClick()
    fun onBackwardClick()
    fun onForwardClick()
    fun onScrub(progress: Int)
    fun onTogglePlay()
    fun onPlaybackSpeedClick()
}
