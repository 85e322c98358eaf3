/*
 * Pairs a channel name with a logo URL.
 */
package au.com.raltalin.mobilex.repo.model.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * With no defaults, both keys are required; logo fills logoUrl.
 */
@Serializable
data class Channel(
    val name: String,
    @SerialName("logo") val logoUrl: String,
)
