package au.com.raltalin.mobilex.repo.model.audio

import kotlinx.serialization.Serializable

/**
 * code is the key stored in the user's selections; name is the English name, native the name in
 * the language itself.
 */
@Serializable
data class Language(
    val code: String,
    val name: String,
    val native: String? = null,
)

@Serializable
class Languages(val languages: List<Language>? = null)
