/*
 * Describes one asset as serializable data, with nested models for media-control, radio and switch
 * elements.
 */
package au.com.raltalin.mobilex.repo.model.components.models

import kotlinx.serialization.Serializable

/**
 * Each property defaults to null, so kotlinx.serialization decodes input that omits a key as null
 * instead of failing.
 */
@Serializable
data class Asset(
    val type: String? = null,
    val text: String? = null,
    val res: String? = null,
    val url: String? = null,
    val alpha: Float? = null,
    val tint: String? = null,
    val aspectRatio: String? = null,
    val fallbackRes: String? = null,
    val contentScale: String? = null,
    val tileImageSize: String? = null,
    val mediaControlButtonModel: MediaControlButtonModel? = null,
    val radioModel: RadioModel? = null,
    val switchModel: SwitchModel? = null
)
