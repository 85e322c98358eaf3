/*
 * Serializable location record; every field defaults to null, so decoding accepts any subset of
 * these keys.
 */
package au.com.raltalin.mobilex.repo.model.guide

import kotlinx.serialization.Serializable

@Serializable
data class Location(
    val name: String? = null,
    val city: String? = null,
    val tz: String? = null,
    val channels: Map<String, String>? = null
)
