package au.com.raltalin.mobilex.repo.repository.feeds

import au.com.raltalin.mobilex.repo.model.audio.Program
import au.com.raltalin.mobilex.repo.model.audio.Song
import au.com.raltalin.mobilex.repo.repository.Repository
import au.com.raltalin.mobilex.repo.repository.feeds.mol.EpgServiceApi
import au.com.raltalin.mobilex.repo.repository.feeds.mol.MolCatchupApi

/**
 * Live feeds: channel schedules and songs, and catch-up.
 */
class FeedsRepository(
    epgApi: EpgServiceApi,
    catchupApi: MolCatchupApi,
) : Repository(), ScheduleApi by epgApi, SongsApi by epgApi, CatchupApi by catchupApi {

    /**
     * Today's schedule of a channel, from its midnight on. Null when a request for this channel is
     * still running; the completion is then not called.
     */
    fun getSchedule(channelId: String, days: Int = 1, completion: (List<Program>?) -> Unit) =
        execute("schedule-$channelId", completion) { getSchedule(channelId, days) }

    /**
     * The channel's latest songs, newest first; the playing one among them.
     */
    fun getSongs(id: String, limit: Int, completion: (List<Song>?) -> Unit) =
        execute("songs-$id", completion) { getSongs(id, 1, limit, null) }
}
