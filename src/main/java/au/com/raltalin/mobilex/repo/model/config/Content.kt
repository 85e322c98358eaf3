/*
 * Holds the terms and privacy URLs decoded from the "terms" and "privacy" keys, and either may be
 * null.
 */
package au.com.raltalin.mobilex.repo.model.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Content(
    @SerialName("terms") val termsUrl: String?,
    @SerialName("privacy") val privacyUrl: String?
)
