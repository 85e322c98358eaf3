/*
 * Serializable onboarding entry: a required title and a message read from the JSON key text, plus
 * nullable frame image URLs, one of them for tablet landscape.
 */
package au.com.raltalin.mobilex.repo.model.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Onboarding(
    val title: String,
    @SerialName("text") val message: String,
    @SerialName("frame_image") val imageUrl: String?,
    @SerialName("frame_image_tablet_landscape") val tabletImageUrl: String?
)
