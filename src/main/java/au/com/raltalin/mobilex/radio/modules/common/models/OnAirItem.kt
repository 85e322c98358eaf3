/*
 * Models the programme on air and derives its remaining time and percent progress from its start
 * and end millis and the current clock, offset by the imported latency.
 */
package au.com.raltalin.mobilex.radio.modules.common.models

import au.com.raltalin.mobilex.foundation.utils.currentMillis
import au.com.raltalin.mobilex.foundation.utils.toTime
import au.com.raltalin.mobilex.repo.model.audio.latency

data class OnAirItem(
    override val id: String,
    override val title: String,
    val subtitle: String?,
    override var iconUrl: String?,

    var program: String?,
    private val startMillis: Long,
    private val endMillis: Long,
    override var isPlaying: Boolean = false,
    var followed: Boolean = false,
    override var followable: Boolean = true,
    var isMusic: Boolean = true,
    var isReplay: Boolean? = false,
) : Media(id, title, iconUrl, isPlaying, followable) {

    /**
     * Each formatted time is computed once, on first access.
     */
    val startTime by lazy { startMillis.toTime }
    val endTime by lazy { endMillis.toTime }

    var uuid: String? = null
        internal set

    val millisLeft: Long
        get() = if (endMillis > startMillis) {
            endMillis - currentMillis + latency
        } else 0L

    val progress: Int
        get() {
            val duration = endMillis - startMillis
            // Whole-percent share of the slot elapsed, with the clock pulled back by latency; e.g.
            // start 0, end 1000, now 500, latency 100 gives 40, and it is not clamped to 0..100.
            return if (duration > 0) {
                return ((currentMillis - latency - startMillis) * 100 / duration).toInt()
            } else 0
        }
}
