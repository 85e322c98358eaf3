/*
 * Calls the seek callback with the receiver position only when it is positive, duration is
 * non-negative and playback is active.
 */
package au.com.raltalin.mobilex.radio.media

object PlayerHelper {
    fun Long.shouldSeek(
        duration: Long,
        playing: Boolean,
        callback: (position: Long) -> Unit
    ) {
        if (this <= 0 || duration < 0 || !playing) return
        callback(this)
    }
}
