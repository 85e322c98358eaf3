/*
 * Maps click-source details to analytics keys under screen.clickSection, audio and user info. Type
 * and placement are sent as their value property.
 */
package au.com.raltalin.mobilex.radio.analytics

data class AnalyticsClickSource(
    val title: String?,
    val type: ClickSourceType?,
    val placement: ClickSourcePlacement?,
    val audioFollow: String?,
    val languageSelection: String?,
) {
    fun toMap(): Map<String, Any?> = mapOf(
        "screen.clickSection.title" to title,
        "screen.clickSection.type" to type?.value,
        "screen.clickSection.placement" to placement?.value,
        "audio.follow" to audioFollow,
        "user.userInfo.languageSelection" to languageSelection,
    ).filterNullValues()
}
