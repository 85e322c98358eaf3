/*
 * Serializable genre record; site defaults to null, so decoding can omit it.
 */
package au.com.raltalin.mobilex.repo.model.guide

import kotlinx.serialization.Serializable

@Serializable
data class Genre(
    val name: String?,
    val site: String? = null
)
