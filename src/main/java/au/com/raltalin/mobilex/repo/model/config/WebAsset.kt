/*
 * Serializable pair of asset URLs read from snake_case keys, with @JvmField exposing them as plain
 * Java fields.
 */
package au.com.raltalin.mobilex.repo.model.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WebAsset(
    @SerialName("play_button_url") @JvmField val playButtonUrl: String?,
    @SerialName("square_placeholder_url") @JvmField val placeholderUrl: String?
)
