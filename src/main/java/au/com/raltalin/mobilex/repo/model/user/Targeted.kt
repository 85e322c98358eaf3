/*
 * Serializable holder for an optional device name and device ID list, both defaulting to null.
 */
package au.com.raltalin.mobilex.repo.model.user

import kotlinx.serialization.Serializable

@Serializable
data class Targeted(
    val deviceName: String? = null,
    val deviceIds: List<String>? = null,
)
