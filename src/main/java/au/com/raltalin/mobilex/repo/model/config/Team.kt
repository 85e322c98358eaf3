/*
 * Decodes a team linked to a competition by competitionId, with its active flag defaulting when
 * null.
 */
package au.com.raltalin.mobilex.repo.model.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Team(
    val id: Int,
    val name: String,
    @SerialName("is_active")
    private val active: Boolean?,
    @SerialName("competition_id")
    val competitionId: Int
) {
    /**
     * A null is_active reads as true.
     */
    val isActive: Boolean get() = active ?: true
}
