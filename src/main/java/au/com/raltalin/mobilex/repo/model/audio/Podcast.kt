package au.com.raltalin.mobilex.repo.model.audio

import kotlinx.serialization.Serializable

@Serializable
data class Podcast(
    val uuid: String? = null,
    val showName: String = "",
    val iconUrl: String? = null,
    val inLanguage: String? = null,
    val program: String? = null,
    val language: String? = null,
) {
    /**
     * The tile of a featured podcast; its category is the program, or the language when there is
     * none.
     */
    val appTile: AppTile
        get() = AppTile(showName, iconUrl, program?.ifBlank { null } ?: language, uuid)
}

@Serializable
data class AppTile(
    val title: String,
    val thumbnailUrl: String? = null,
    val category: String? = null,
    val documentUuid: String? = null,
)

/**
 * A recommended podcast or program; uuid is set for podcasts.
 */
@Serializable
data class Recommend(
    val id: String,
    val uuid: String? = null,
    val title: String? = null,
    val thumbnail: String? = null,
    val language: String? = null,
    val type: String? = null,
)

/**
 * Recommendations keyed by language code.
 */
@Serializable
class Recommends(val entries: Map<String, Entry>? = null) {
    @Serializable
    class Entry(val podcasts: List<Recommend>? = null, val programs: List<Recommend>? = null)
}
