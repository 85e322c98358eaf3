/*
 * Models one day of a TV guide that kotlinx.serialization decodes; every field has a default, so
 * absent JSON keys still decode.
 */
package au.com.raltalin.mobilex.repo.model.guide

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * startTime and endTime map to the JSON keys startTimestamp and endTimestamp, and programs stays
 * null, not empty, when its key is absent.
 */
@Serializable
data class TvPrograms(
    @SerialName("startTimestamp")
    val startTime: Long = 0,

    @SerialName("endTimestamp")
    val endTime: Long = 0,

    val today: Boolean = false,

    val day: String? = null,

    val mobileDay: String? = null,

    val date: String? = null,

    val mobileDate: String? = null,

    val fullDate: String? = null,

    val link: String? = null,

    val programs: List<TvProgram>? = null
)
