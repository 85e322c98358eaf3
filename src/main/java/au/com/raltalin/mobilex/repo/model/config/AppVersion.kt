/*
 * Holds app version details mapped by kotlinx.serialization from snake_case keys.
 */
package au.com.raltalin.mobilex.repo.model.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent keys decode to null; the update_url key fills packageUrl.
 */
@Serializable
data class AppVersion (
    @SerialName("current_version") val currentVersion: String? = null,
    @SerialName("min_version") val minVersion: String? = null,
    @SerialName("update_url") val packageUrl: String? = null,
)
