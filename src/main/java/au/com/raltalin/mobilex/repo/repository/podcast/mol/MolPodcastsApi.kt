package au.com.raltalin.mobilex.repo.repository.podcast.mol

import au.com.raltalin.mobilex.network.HttpEngine
import au.com.raltalin.mobilex.repo.model.audio.Episode
import au.com.raltalin.mobilex.repo.model.audio.Podcast
import au.com.raltalin.mobilex.repo.repository.MolApi
import kotlinx.serialization.builtins.ListSerializer
import java.net.URLEncoder

class MolPodcastsApi(engine: HttpEngine, version: Version) : MolApi(engine, version) {
    private val podcast = "podcast"

    /**
     * Podcasts whose name, program or language matches [keyword], case ignored.
     */
    suspend fun search(keyword: String, limit: Int): List<Podcast>? =
        get("$podcast/search?keyword=${URLEncoder.encode(keyword, "UTF-8")}&limit=$limit", ListSerializer(Podcast.serializer()))

    /**
     * One [page] (from 1) of the podcasts in [languages] (every language when null).
     */
    suspend fun getPodcasts(languages: List<String>?, page: Int, limit: Int): List<Podcast>? =
        get("$podcast?page=$page&limit=$limit" + (languages?.let { "&language=${it.joinToString(",")}" } ?: ""),
            ListSerializer(Podcast.serializer()))

    /**
     * Null for an unknown uuid.
     */
    suspend fun getPodcast(uuid: String): Podcast? = get("$podcast/$uuid", Podcast.serializer())

    /**
     * One [page] (from 1) of a podcast's episodes, newest first; null for an unknown uuid.
     */
    suspend fun getEpisodes(uuid: String, page: Int, limit: Int): List<Episode>? =
        get("$podcast/$uuid/episodes?page=$page&limit=$limit", ListSerializer(Episode.serializer()))
}
