package au.com.raltalin.mobilex.radio.modules.player

import au.com.raltalin.mobilex.player.MediaData
import au.com.raltalin.mobilex.radio.modules.common.Scene
import au.com.raltalin.mobilex.radio.modules.common.models.TrackItem

/**
 * The player sheet: the media goes to the mini or the full player by the sheet's state.
 */
interface PlayerScene : Scene {

    fun showMediaData(mediaData: MediaData?)

    fun showUpdate(progress: Int, startTime: String?, endTime: String?, sharable: Boolean, isLoading: Boolean)

    /** A null item hides "coming next". */
    fun showNext(next: TrackItem?)

    fun updateAutoPlay(status: Boolean)

    fun updateTimer(active: Boolean)

    fun showTimeline(payload: Map<String, Any?>)

    /** The drawable's name, e.g. "ic_speed_1_5". */
    fun updatePlaybackSpeedIcon(playbackSpeedIconName: String)
}
