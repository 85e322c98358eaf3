package au.com.raltalin.mobilex.player.audio

import au.com.raltalin.mobilex.player.MediaData

/**
 * What the player and its media service serve: the browsable [playlist], the [active] item, the
 * [current] media id and a [search] for "play from search"; [onAirMediaData] describes what a live
 * stream is airing now.
 */
abstract class MediaSource {
    open var playlist: List<MediaData> = emptyList()
    open var onAirMediaData: MediaData? = null
    abstract val active: MediaData?
    abstract var current: String

    abstract fun search(query: String, params: Map<String, Any>): List<MediaData>
}
