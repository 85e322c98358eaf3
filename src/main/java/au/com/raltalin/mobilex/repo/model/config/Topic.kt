/*
 * A push topic as the topics service lists it, with an optional ads tag.
 */
package au.com.raltalin.mobilex.repo.model.config

import kotlinx.serialization.Serializable

@Serializable
data class Topic(
    val name: String,
    val adsTag: String? = null,
)
