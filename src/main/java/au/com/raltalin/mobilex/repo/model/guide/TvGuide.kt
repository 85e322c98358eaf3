/*
 * Holds one decoded TV guide response, with its daily program lists plus optional filters,
 * locations and paging links.
 */
package au.com.raltalin.mobilex.repo.model.guide

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only programs has no default, so JSON without a days key fails to decode, while any other
 * missing key becomes null.
 */
@Serializable
data class TvGuide(
    @SerialName("days")
    val programs: List<TvPrograms>,
    val genre: String? = null,
    val location: String? = null,
    @SerialName("sublocation")
    val suburb: String? = null,
    @SerialName("startTimestamp")
    val startTime: String? = null,
    val day: String? = null,
    @SerialName("sublocations")
    val suburbs: List<String>? = null,
    val prevLink: String? = null,
    val nextLink: String? = null,
    val genres: Map<String, Genre>? = null,
    val locations: Map<String, Location>? = null
)
