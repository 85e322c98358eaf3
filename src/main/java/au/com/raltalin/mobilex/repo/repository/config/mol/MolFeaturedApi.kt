/*
 * Provides the featured feed over HTTP through the MolApi base. A GET to the versioned podcast
 * path with a featured suffix returns a body that is decoded into a Response wrapping podcasts,
 * and each podcast is mapped to its app tile. The multilingual list makes no request and always
 * returns null.
 */
package au.com.raltalin.mobilex.repo.repository.config.mol

import au.com.raltalin.mobilex.data.deserialize
import au.com.raltalin.mobilex.network.HttpEngine
import au.com.raltalin.mobilex.repo.model.audio.AppTile
import au.com.raltalin.mobilex.repo.model.audio.Podcast
import au.com.raltalin.mobilex.repo.repository.MolApi
import au.com.raltalin.mobilex.repo.repository.config.FeatureApi
import au.com.raltalin.mobilex.repo.repository.content.mol.Response
import io.ktor.http.HttpMethod
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.serializer

class MolFeaturedApi(
    engine: HttpEngine
) : MolApi(engine), FeatureApi {
    /**
     * Resource segment given to buildPath; with the default limit the request goes to that path
     * plus /featured?limit=20.
     */
    private val podcast = "podcast"

    // Fetches the raw body as text, then decodes it as a list of podcasts.
    override suspend fun getFeatured(limit: Int): List<AppTile>? =
        doRequest(
            "${buildPath(podcast, version = Version.V1)}/featured?limit=$limit",
            HttpMethod.Get, null, null, null, serializer<String>()
        )?.deserialize(Response.serializer(ListSerializer(Podcast.serializer())))
            ?.data?.map { it.appTile }

    override suspend fun getMultilingual(): List<AppTile>? {
        val result: List<AppTile>? = null
        return result
    }
}
