/*
 * Carries a serializable logo config: three nullable image URLs read from the JSON keys small,
 * medium and high.
 */
package au.com.raltalin.mobilex.repo.model.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Logo(
    @SerialName("small") val smallUrl: String?,
    @SerialName("medium") val mediumUrl: String?,
    @SerialName("high") val highUrl: String?
)
