/*
 * Screen name strings for analytics; several, like Podcast and Home, equal Category values, while
 * Player and Settings use different wording.
 */
package au.com.raltalin.mobilex.radio.datalayer

object Screen {
    /**
     * Differs from Category.Player, which is "player".
     */
    const val Player = "now-playing"
    const val Schedule = "schedule"

    const val Home = "home"

    const val Explore = "explore"
    const val Mine = "my-audio"

    const val Search = "search"
    /**
     * Category.Settings is plain "settings".
     */
    const val Settings = "tools-settings"

    const val Podcast = "podcast"

    const val PodcastPicker = "podcast-language-select"
    const val Program = "program"
    const val Radio = "radio"
    const val Played = "played"

    const val Recommend = "get-started"
    const val Onboarding = "onboarding"

    const val LanguagePicker = "language-selection-list"
    const val UnsaveChange = "language-selection-confirm"
    const val LanguageSelection = "language-selection"
}
