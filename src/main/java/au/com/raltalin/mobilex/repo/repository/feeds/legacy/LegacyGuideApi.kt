/*
 * Builds path strings for the catch-up and genre guide feeds and hands each to the inherited
 * HttpEngine doRequest as a GET with no body, decoding the JSON with kotlinx serializers. Both
 * methods only assemble the relative path; the rest of the request setup comes from getConfig with
 * the given endpoint.
 */
package au.com.raltalin.mobilex.repo.repository.feeds.legacy

import au.com.raltalin.mobilex.network.HttpEngine
import au.com.raltalin.mobilex.repo.model.guide.Catchup
import au.com.raltalin.mobilex.repo.model.guide.TvGuide
import au.com.raltalin.mobilex.repo.repository.Endpoint
import au.com.raltalin.mobilex.repo.repository.getConfig
import au.com.raltalin.mobilex.repo.repository.feeds.GuideApi
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.serializer

class LegacyGuideApi(
    endpoint: Endpoint, interceptor: HttpEngine.Interceptor? = null
) : HttpEngine(getConfig(endpoint, 10, 10), interceptor), GuideApi {
    private val kLocation = "/location/"
    private val kSubLoc = "/sublocation/"
    private val kStartDate = "/startDate/"
    private val kGenreTag = "{GENRE}"
    private val kLocationTag = "{LOCATION}"
    private val kCatchupPath = "guide/ajax_radio_program_catchup_data/language/"
    private val kGuidePath = "guide/ajax_by_genre_data/genre/$kGenreTag/location/$kLocationTag"

    override suspend fun getCatchup(
        language: String, startDate: String?, location: String?, suburb: String?
    ): List<Catchup>? {
        val builder: StringBuilder = StringBuilder(kCatchupPath)
        builder.append(language)

        // Segments are added in a fixed order (location, sublocation, then startDate), and null or
        // blank values are skipped; e.g. language "en", location "NSW" and a blank suburb give
        // guide/ajax_radio_program_catchup_data/language/en/location/NSW.
        location?.also { if (!it.isBlank()) builder.append(kLocation).append(it) }
        suburb?.also { if (!it.isBlank()) builder.append(kSubLoc).append(it) }
        startDate?.also { if (!it.isBlank()) builder.append(kStartDate).append(it) }

        return doRequest(builder.toString(), "GET", null, null, ListSerializer(serializer<Catchup>()))
    }

    override suspend fun getGuide(genre: String, location: String): TvGuide? {
        // Values are substituted as given, without URL encoding; genre "news" and location "NSW"
        // give guide/ajax_by_genre_data/genre/news/location/NSW.
        val path = kGuidePath.replace(kGenreTag, genre).replace(kLocationTag, location)
        return doRequest(path, "GET", null, null, serializer<TvGuide>())
    }
}
