package au.com.raltalin.mobilex.repo.model.guide

import kotlinx.serialization.Serializable

/**
 * A past airing that can still be played. audioUrl is its id; startTime and endTime are epoch
 * seconds, duration is in milliseconds.
 */
@Serializable
data class Catchup(
    val name: String = "",
    val program: String? = null,
    val channelName: String? = null,
    val label: String? = null,
    val audioUrl: String? = null,
    val imageUrl: String? = null,
    val startTime: Long = 0,
    val endTime: Long = 0,
    val duration: Long = 0,
    val daysRemaining: Int = 0,
    val valid: Boolean = false,
)
