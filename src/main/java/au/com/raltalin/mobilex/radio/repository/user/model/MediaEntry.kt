/*
 * Serializable record of a media item's name, uuid, timestamp and optional program.
 */
package au.com.raltalin.mobilex.radio.repository.user.model

import kotlinx.serialization.Serializable

@Serializable
data class MediaEntry(
    val name: String,
    val uuid: String,
    val timestamp: Long,
    val program: String? = null,
)
