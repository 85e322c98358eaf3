/*
 * Promotion is a serializable model built from an optional config and a map of text per language.
 * Its computed properties turn missing values into empty strings. isValid combines platform
 * targeting, a non-blank title and description, and the fields each type requires.
 */
package au.com.raltalin.mobilex.repo.model.audio

import au.com.raltalin.mobilex.foundation.utils.getOsType
import kotlinx.serialization.Serializable

@Serializable
class Promotion(
    val config: PromoConfig? = null,
    private val promoLanguage: Map<String, PromoLanguage>? = null,
) {
    /**
     * Unknown types are rejected, and Channel is the only type that does not need a thumbnail.
     */
    fun isValid() = targeted && title.isNotBlank() && desc.isNotBlank() && when (type) {
        PromoType.Podcast ->
            thumbnail.isNotBlank() && config?.uuid.isNullOrBlank().not()
        PromoType.Program ->
            thumbnail.isNotBlank() && config?.program.isNullOrBlank().not() && config?.channel.isNullOrBlank().not()
        PromoType.Channel ->
            config?.channel.isNullOrBlank().not()
        PromoType.Article ->
            thumbnail.isNotBlank() && config?.webUrl.isNullOrBlank().not()
        else -> false
    }

    /**
     * Matching ignores case, so a config type of "podcast" gives PromoType.Podcast. A null config
     * or an unmatched string gives Unknown.
     */
    val type get() = PromoType.values().find { config?.type?.equals(it.name, true) == true } ?: PromoType.Unknown
    val thumbnail get() = config?.thumbnail ?: ""
    val title get() = language?.title ?: ""
    val channel get() = config?.channel
    val category get() = language?.category ?: ""
    val desc get() = language?.desc ?: ""

    // A missing or blank target applies to every platform
    private val targeted get() = config?.target?.let { it.isBlank() || it.equals(getOsType(), true) } ?: true
    /**
     * Only the "en" entry is read, and any other language keys are ignored.
     */
    private val language get() = promoLanguage?.get("en")
}
