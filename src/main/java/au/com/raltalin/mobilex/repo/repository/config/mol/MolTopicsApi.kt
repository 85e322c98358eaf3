package au.com.raltalin.mobilex.repo.repository.config.mol

import au.com.raltalin.mobilex.network.HttpEngine
import au.com.raltalin.mobilex.repo.model.config.Topic
import au.com.raltalin.mobilex.repo.repository.MolApi
import kotlinx.serialization.builtins.ListSerializer

class MolTopicsApi(engine: HttpEngine, version: Version) : MolApi(engine, version) {
    /**
     * The push topics on offer; null when the request fails.
     */
    suspend fun getTopics(): List<Topic>? = get("topics", ListSerializer(Topic.serializer()))
}
