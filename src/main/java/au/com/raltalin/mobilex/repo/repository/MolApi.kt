package au.com.raltalin.mobilex.repo.repository

import au.com.raltalin.mobilex.data.deserialize
import au.com.raltalin.mobilex.network.HttpEngine
import au.com.raltalin.mobilex.repo.repository.content.mol.Response
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer

/**
 * Base of the Mol service APIs: requests go where [engine] sends them, under "api/<version>/".
 */
open class MolApi(engine: HttpEngine, private val version: Version = Version.V1) : HttpEngine(engine.httpConfig) {

    enum class Version { V1, V2 }

    /**
     * "podcast" with V2 gives "api/v2/podcast".
     */
    fun buildPath(segment: String, version: Version = this.version) = "api/${version.name.lowercase()}/$segment"

    /**
     * The data of the answer to a GET of [path] under this API's version; null when the request
     * fails or the answer does not decode.
     */
    protected suspend fun <T> get(path: String, serializer: KSerializer<T>): T? =
        string(buildPath(path))?.deserialize(Response.serializer(serializer))?.data
}
