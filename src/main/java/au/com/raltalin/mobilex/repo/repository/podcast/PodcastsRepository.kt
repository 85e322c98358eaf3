package au.com.raltalin.mobilex.repo.repository.podcast

import au.com.raltalin.mobilex.repo.model.audio.Episode
import au.com.raltalin.mobilex.repo.model.audio.Podcast
import au.com.raltalin.mobilex.repo.repository.Repository
import au.com.raltalin.mobilex.repo.repository.podcast.mol.MolPodcastsApi
import au.com.raltalin.mobilex.repo.repository.podcast.mol.MolRecommendedApi

/**
 * Podcasts: search, lists by language, details, episodes and recommendations. A null result
 * means the request failed or, for a uuid, that no such podcast exists.
 */
class PodcastsRepository(
    private val podcastsApi: MolPodcastsApi,
    recommendedApi: MolRecommendedApi,
) : Repository(), RecommendApi by recommendedApi {

    /**
     * Up to [limit] podcasts matching [keyword]; an empty list when none does.
     */
    fun getPodcasts(keyword: String, limit: Int, completion: (List<Podcast>?) -> Unit) {
        execute("search-$keyword", completion) { podcastsApi.search(keyword, limit) }
    }

    /**
     * One [page] (from 1) of the podcasts in [languages], or in every language when null.
     */
    suspend fun getPodcasts(languages: List<String>?, page: Int = 1, limit: Int): List<Podcast>? =
        podcastsApi.getPodcasts(languages, page, limit)

    suspend fun getPodcast(uuid: String): Podcast? = podcastsApi.getPodcast(uuid)

    suspend fun getEpisodes(uuid: String, page: Int = 1, limit: Int): List<Episode>? =
        podcastsApi.getEpisodes(uuid, page, limit)
}
