package au.com.raltalin.mobilex.repo.repository.feeds

import au.com.raltalin.mobilex.repo.model.audio.Song

interface SongsApi {
    suspend fun getSongs(channelId: String, days: Int, limit: Int, status: String?): List<Song>?

    /**
     * Songs of several channels, keyed by channel id.
     */
    suspend fun getSongs(channels: List<String>, days: Int, limit: Int, status: String?): Map<String, List<Song>>?
}
