/*
 * Serves component models from a locally supplied JSON asset instead of a network call. The asset
 * stored under Api.Components is parsed as a JSON array, and each element's "type" field picks the
 * serializer that decodes it. Decoded models are collected in asset order, and elements that fail
 * to decode are skipped. If there is no asset, the result is an empty list.
 */
package au.com.raltalin.mobilex.repo.repository.components.mock

import au.com.raltalin.mobilex.components.ComponentType
import au.com.raltalin.mobilex.data.deserialize
import au.com.raltalin.mobilex.repo.model.components.Datasource
import au.com.raltalin.mobilex.repo.model.components.models.TextUIModel
import au.com.raltalin.mobilex.repo.model.components.models.TileUIModel
import au.com.raltalin.mobilex.repo.repository.MockApi
import au.com.raltalin.mobilex.repo.repository.components.ComponentsApi
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

class MockComponentsApi(assets: Map<MockApi.Api, String>) :
    MockApi(assets), ComponentsApi {

    override suspend fun getComponentModels(): List<Datasource?> {
        val result = mutableListOf<Datasource?>()
        getAsset(Api.Components)?.let { asset -> Json.parseToJsonElement(asset).jsonArray }?.forEach {
            println("******** $it")
            // A missing or null type becomes an empty name, which is uppercased before valueOf,
            // and valueOf throws for any name that is not in ComponentType, so one such element
            // aborts the whole call.
            when (ComponentType.valueOf((it.jsonObject["type"]?.jsonPrimitive?.contentOrNull?:"").uppercase())) {
                // Hero tiles and plain tiles share one model, so both decode through TileUIModel.
                ComponentType.HEROTILE, ComponentType.TILE -> {
                    // The element is turned back into JSON text because deserialize works on
                    // strings.
                    it.toString().deserialize(TileUIModel.serializer())?.let { it1 -> result.add(it1) }
                }
                ComponentType.TEXT -> {
                    it.toString().deserialize(TextUIModel.serializer())?.let { it1 -> result.add(it1) }
                }
            }
        }
        return result
    }
}
