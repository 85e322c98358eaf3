/*
 * Fetches radio schedules and song lists from JSON endpoints, reusing the HTTP config of the
 * engine passed in. Each call builds a query URL with composeUrl, reads the body through the
 * inherited string call and deserializes it, so a null body yields null. getSchedule unwraps the
 * programs list from a Schedule object, while the multi-channel getSongs decodes a map from string
 * keys to song lists.
 */
package au.com.raltalin.mobilex.repo.repository.feeds.mol

import au.com.raltalin.mobilex.data.deserialize
import au.com.raltalin.mobilex.data.list
import au.com.raltalin.mobilex.network.HttpEngine
import au.com.raltalin.mobilex.repo.model.audio.Program
import au.com.raltalin.mobilex.repo.model.audio.Schedule
import au.com.raltalin.mobilex.repo.model.audio.Song
import au.com.raltalin.mobilex.repo.repository.feeds.ScheduleApi
import au.com.raltalin.mobilex.repo.repository.feeds.SongsApi
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer

class EpgServiceApi(
    engine: HttpEngine, interceptor: HttpEngine.Interceptor? = null
) : HttpEngine(engine.httpConfig, interceptor), ScheduleApi, SongsApi {
    private val kGuidePath = "api/v1/radio-guide.json"
    private val kSongsPath = "api/v1/song.json"

    override suspend fun getSchedule(channelId: String, days: Int): List<Program>? {
        val url = kGuidePath.composeUrl(listOf(channelId), days)
        return string(url)?.deserialize(Schedule.serializer())?.programs
    }

    override suspend fun getSongs(channelId: String, days: Int, limit: Int, status: String?): List<Song>? {
        val url = kSongsPath.composeUrl(listOf(channelId), days, limit, status)
        return string(url)?.deserialize(Song.serializer().list)
    }

    override suspend fun getSongs(
        channels: List<String>,
        days: Int,
        limit: Int,
        status: String?
    ): Map<String, List<Song>>? {
        val url = kSongsPath.composeUrl(channels, days, limit, status)
        // All channels go into a single request, and the response is read as a map with one song
        // list per string key.
        return string(url)?.deserialize(MapSerializer(String.serializer(), Song.serializer().list))
    }

    // Query parameters: limit only when positive, status only when non-empty
    private fun String.composeUrl(channels: List<String>, days: Int, limit: Int? = null, status: String? = null): String {
        return buildString {
            append(this@composeUrl)
            // Channels are comma-joined without escaping; single-channel calls pass a one-element
            // list. For example, channels a and b with days 3 give ?channel=a,b&days=3.
            append("?channel=${channels.joinToString(",")}&days=${days}")
            limit?.let { if (it > 0) append("&limit=${it}") }
            status?.let { if (it.isNotEmpty()) append("&status=${it}") }
        }
    }
}
