/*
 * Describes one league's configuration decoded from snake_case JSON, and the three flag methods
 * treat a null value as visible or active.
 */
package au.com.raltalin.mobilex.repo.model.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class League(
    @SerialName("gsm_id") val id: Int?,
    val name: String,
    val country: String,
    val season: Int,
    @SerialName("season_id") val seasonId: String?,
    val order: Float,
    val type: String?,
    @SerialName("opta_id") val optaId: Int? = null,
    @SerialName("news_category") val category: String? = null,
    @SerialName("is_active") private val active: Boolean? = true,
    @SerialName("to_hide_menu") private val hideMenu: Boolean? = false,
    @SerialName("to_hide_standings") private val hideStandings: Boolean? = false,
) {
    /**
     * A null hideMenu counts as visible, so only an explicit true hides the league, and
     * isVisibleInStanding follows the same rule.
     */
    fun isVisibleInMenu() = hideMenu?.not() ?: true
    fun isVisibleInStanding() = hideStandings?.not() ?: true
    fun isActive() = active ?: true
}
