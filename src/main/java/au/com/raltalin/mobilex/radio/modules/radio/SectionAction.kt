/*
 * Two section actions, each paired with a fixed string value.
 */
package au.com.raltalin.mobilex.radio.modules.radio

enum class SectionAction(val value: String) {
    FULL_SONGS_HISTORY("full_songs_history"),
    SEE_SCHEDULE("see_schedule")
}
