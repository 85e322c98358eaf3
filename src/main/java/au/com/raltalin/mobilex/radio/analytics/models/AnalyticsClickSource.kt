/*
 * Holds the click-source details of an analytics event and flattens them into a keyed map, leaving
 * out any field that is null.
 */
package au.com.raltalin.mobilex.radio.analytics.models

data class AnalyticsClickSource(
    val title: String?,
    val type: ClickSourceType?,
    val placement: ClickSourcePlacement?,
    val audioFollow: String?,
    val languageSelection: String?
) {
    /**
     * Type and placement contribute their wrapped value, so a null wrapper drops its key.
     */
    fun toMap(): Map<String, Any?> = mapOf(
        "screen.clickSection.title" to title,
        "screen.clickSection.type" to type?.value,
        "screen.clickSection.placement" to placement?.value,
        "audio.follow" to audioFollow,
        "user.userInfo.languageSelection" to languageSelection
    ).filterNullValues()
}

data class ClickSourceType(val value: String)

data class ClickSourcePlacement(val value: String)
