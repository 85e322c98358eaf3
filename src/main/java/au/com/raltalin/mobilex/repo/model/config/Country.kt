/*
 * Decodes a country entry with kotlinx.serialization and exposes its teams and leagues as non-null
 * lists, filtered to the active ones each time they are read.
 */
package au.com.raltalin.mobilex.repo.model.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Country(
    val name: String,
    @SerialName("short_code") val code: String,
    @SerialName("is_active") val active: Boolean? = true,
    @SerialName("teams") private val mTeams: List<Team>? = null,
    @SerialName("leagues") private val mLeagues: List<League>? = null
) {
    /**
     * A missing or null "leagues" key gives an empty list, so callers never need a null check.
     */
    val leagues: List<League>
        get() = mLeagues ?: listOf()
    val teams: List<Team>
        get() = mTeams ?: listOf()

    val activeLeagues: List<League>
        get() = leagues.filter { it.isActive() }

    val activeTeams: List<Team>
        get() = teams.filter { it.isActive }
}
