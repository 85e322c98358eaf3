/*
 * Fetches recommended programs for a content type and a set of languages. The type is substituted
 * into a path template and the distinct language codes are appended, comma-joined. The podcasts
 * and programs of every entry in the decoded response are then flattened into one list.
 */
package au.com.raltalin.mobilex.repo.repository.podcast.mol

import au.com.raltalin.mobilex.network.HttpEngine
import au.com.raltalin.mobilex.repo.model.audio.Recommend
import au.com.raltalin.mobilex.repo.model.audio.Recommends
import au.com.raltalin.mobilex.repo.repository.podcast.RecommendApi

import kotlinx.serialization.serializer

class MolRecommendedApi(engine: HttpEngine) : HttpEngine(engine.httpConfig), RecommendApi {

    private val kType = "{TYPE}"
    private val format = "programinfo/$kType/bylang/"

    override suspend fun getRecommend(languageCodes: List<String>, type: String): List<Recommend> {
        // Duplicates are dropped, so ["en","fr","en"] with type "podcast" gives
        // "programinfo/podcast/bylang/en,fr".
        val codes = languageCodes.distinct().joinToString(",")
        val url = format.replace(kType, type) + codes
        val recommends: MutableList<Recommend> = mutableListOf()
        val result = doRequest(url, "GET", null, null, serializer<Recommends>())
        val entries = result?.entries
        // A null result or null entries gives an empty list. Within each entry, podcasts are added
        // before programs.
        entries?.forEach { (_, programs) ->
            programs.podcasts?.let { if (it.isNotEmpty()) recommends.addAll(it) }
            programs.programs?.let { if (it.isNotEmpty()) recommends.addAll(it) }
        }
        return recommends
    }
}
