/*
 * Lists the app's screens as enum constants, each given a lowercase hyphenated string, with a
 * shared audio label in the companion.
 */
package au.com.raltalin.mobilex.radio.analytics

/**
 * The string is only a constructor parameter, so each constant's name still returns its own
 * identifier, such as Explore.
 */
enum class Screen(name: String) {
    Explore("explore"),
    Home("home"),
    LanguagePicker("language-selection-list"),
    LanguageSelection("language-selection"),
    Mine("my-audio"),
    Player("now-playing"),
    Podcast("podcast"),
    PodcastPicker("podcast-language-select"),
    Program("program"),
    Promo("promo"),
    Radio("radio"),
    Recommend("get-started"),
    Schedule("schedule"),
    Search("search"),
    Settings("tools-settings"),
    Timeline("timeline"),
    Timer("timer"),
    Transcript("transcript"),
    Tutorial("tutorial"),
    Weblink("weblink");

    companion object {
        const val AUDIO = "audio"
    }
}
