/*
 * Category strings for analytics levels; many, such as Home, Mine and the language ones, equal
 * Screen's values, while Player and Settings differ.
 */
package au.com.raltalin.mobilex.radio.datalayer

object Category {
    const val Player = "player"
    const val Podcast = "podcast"
    const val Radio = "radio"
    const val Program = "program"
    const val Explore = "explore"
    const val Search = "search"
    const val Audio = "audio"
    const val Mine = "my-audio"
    const val Promo = "promo"
    const val Home = "home"
    const val Settings = "settings"
    const val Onboarding = "onboarding"
    const val LanguageSelection = "language-selection"
    const val LanguagePicker = "language-selection-list"
    const val Recommend = "get-started"
    /**
     * Passed to a Cate setter, this becomes "fifa-world-cup-2022".
     */
    const val FIFAWC = "FIFA World Cup 2022"
    const val Push = "notification"
    const val UnsaveChange = "language-selection-confirm"
}
