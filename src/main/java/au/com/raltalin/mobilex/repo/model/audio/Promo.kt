/*
 * Models the parts of a promotion for decoding: its settings and its language texts. An enum of
 * promo kinds sits alongside them and carries no serialization annotation.
 */
package au.com.raltalin.mobilex.repo.model.audio

import kotlinx.serialization.Serializable

enum class PromoType {
    Podcast,
    Program,
    Channel,
    Article,
    Language,
    Unknown,
}

/**
 * Each field defaults to null, so a payload missing any key still decodes.
 */
@Serializable
data class PromoConfig(
    val type: String? = null,
    val uuid: String? = null,
    val program: String? = null,
    val channel: String? = null,
    val webUrl: String? = null,
    val thumbnail: String? = null,
    val target: String? = null,
)

@Serializable
data class PromoLanguage(
    val title: String? = null,
    val category: String? = null,
    val desc: String? = null,
)
