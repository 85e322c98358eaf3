package au.com.raltalin.mobilex.radio.modules.common.model

import au.com.raltalin.mobilex.foundation.utils.currentMillis
import au.com.raltalin.mobilex.foundation.utils.toTime
import au.com.raltalin.mobilex.repo.model.audio.latency

// A media item scheduled between a start and an end time
data class MediaItem(
    override val id: String,
    override val title: String,
    val subtitle: String?,
    val channelName: String?,
    override var iconUrl: String?,
    override var playing: Boolean,
    private val startMillis: Long,
    private val endMillis: Long,
    var followed: Boolean = false,
    override var followable: Boolean = false,
    var isReplay: Boolean? = false,
    var caption: String? = "",
) : Media(id = id, title = title, iconUrl = iconUrl, playing = playing, followable = followable) {

    /**
     * Formatted once on first read, then cached.
     */
    val startTime: String by lazy { startMillis.toTime }
    val endTime: String by lazy { endMillis.toTime }

    /**
     * Declared in the body, so this and the properties below are left out of equals, hashCode,
     * toString and copy.
     */
    var dayOfWeek: String? = null
        internal set

    /**
     * When null, isLiveNow falls back to the shared latency. getMillisLeft and getProgress always
     * use the shared latency, so setting this changes only the live check.
     */
    internal var liveLatency: Long? = null

    var uuid: String? = null
        internal set

    // Tests whether the current time, less the latency, falls within this item's schedule
    fun isLiveNow(): Boolean = (startMillis until endMillis).contains(currentMillis - (liveLatency
        ?: latency))

    // Milliseconds remaining until the item ends, allowing for the latency
    fun getMillisLeft(): Long = endMillis - currentMillis + latency.toLong()

    // Current playing progress in percentage
    fun getProgress(): Int =
        (endMillis - startMillis).takeIf { it > 0 }?.let { duration ->
            ((currentMillis - latency - startMillis) * 100 / duration).toInt()
        } ?: 0
}
