package au.com.raltalin.mobilex.radio.modules.program

import au.com.raltalin.mobilex.radio.modules.common.Scene
import au.com.raltalin.mobilex.radio.modules.common.models.IntroItem
import au.com.raltalin.mobilex.radio.modules.common.models.MediaItem
import au.com.raltalin.mobilex.radio.modules.common.models.MessageItem
import au.com.raltalin.mobilex.radio.modules.common.models.PodcastItem
import au.com.raltalin.mobilex.radio.modules.common.models.TrackItem
import au.com.raltalin.mobilex.radio.modules.program.models.EpisodeItem

/**
 * A program page: its intro, one of its lists (episodes, catch-up or the live schedule) and the
 * related podcasts.
 */
interface ProgramScene : Scene {
    fun showIntro(item: IntroItem)
    fun updateIntro(item: IntroItem)
    fun showEpisodes(list: List<EpisodeItem>, hasMore: Boolean)
    fun showCatchup(items: List<TrackItem>, hasMore: Boolean)
    fun showSchedule(items: List<MediaItem>)
    fun showRelated(items: List<PodcastItem>)
    fun showMessage(messageItem: MessageItem)
    /** A next page is on its way. */
    fun showLoading()
    fun update(trackItem: TrackItem)
    fun updateLive(media: MediaItem?)
}
