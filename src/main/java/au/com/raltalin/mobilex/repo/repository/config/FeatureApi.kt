/*
 * Declares suspending fetches of featured and multilingual tile lists, either possibly null.
 */
package au.com.raltalin.mobilex.repo.repository.config

import au.com.raltalin.mobilex.repo.model.audio.AppTile

interface FeatureApi {
    /**
     * Callers that omit limit get 20.
     */
    suspend fun getFeatured(limit: Int = 20): List<AppTile>?
    suspend fun getMultilingual(): List<AppTile>?
}
