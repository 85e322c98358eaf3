/*
 * Serializable credential pair, where the JSON key "login" fills name and either value may be
 * null.
 */
package au.com.raltalin.mobilex.repo.model.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TvAuth(
    @SerialName("login") val name: String?,
    val password: String?
)
