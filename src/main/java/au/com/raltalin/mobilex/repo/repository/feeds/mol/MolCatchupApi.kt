/*
 * Builds the radio catch-up request for a show's catch-up key and decodes the answer into catch-up
 * airings. The key goes in a query parameter, and the optional location, sublocation and
 * start-date segments follow it. With path "arabic" and location "l", the URL is
 * api/v1/radio-catchup?path=arabic/location/l. The raw body is decoded through the {"data": ...}
 * envelope.
 */
package au.com.raltalin.mobilex.repo.repository.feeds.mol

import au.com.raltalin.mobilex.data.deserialize
import au.com.raltalin.mobilex.data.list
import au.com.raltalin.mobilex.network.HttpEngine
import au.com.raltalin.mobilex.repo.model.guide.Catchup
import au.com.raltalin.mobilex.repo.repository.MolApi
import au.com.raltalin.mobilex.repo.repository.content.mol.Response
import au.com.raltalin.mobilex.repo.repository.feeds.CatchupApi

import io.ktor.http.HttpMethod

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.serializer

@OptIn(InternalSerializationApi::class)
class MolCatchupApi(engine: HttpEngine) : MolApi(engine), CatchupApi {

    private val kLocation = "/location/"
    private val kSubLoc = "/sublocation/"
    private val kStartDate = "/startDate/"
    private val kPath = "?path="

    private val radioCatchup = "radio-catchup"

    override suspend fun getCatchup(
        path: String?,
        startDate: String?,
        location: String?,
        suburb: String?
    ): List<Catchup>? {
        // A null path is appended as the text "null", since Kotlin string concatenation prints it
        // that way.
        val sb = StringBuilder(buildPath(radioCatchup, Version.V1) + kPath + path)
        // Segments go after the query string in a fixed order: location, suburb, startDate. Null
        // or blank values are skipped.
        if (!location.isNullOrBlank()) sb.append(kLocation).append(location)
        if (!suburb.isNullOrBlank()) sb.append(kSubLoc).append(suburb)
        if (!startDate.isNullOrBlank()) sb.append(kStartDate).append(startDate)
        // The body is fetched as a raw string and decoded below into the Response wrapper.
        val result = doRequest(sb.toString(), HttpMethod.Get, null, null, null, String::class.serializer())
        val parser = Catchup.serializer().list
        @Suppress("UNCHECKED_CAST")
        val dataSerializer = (parser ?: List::class.serializer()) as KSerializer<List<Catchup>>
        // Null when the request fails, the body does not decode, or the envelope carries no data.
        return result?.deserialize(Response.serializer(dataSerializer))?.data
    }
}
