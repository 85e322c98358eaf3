/*
 * Holds one constant string that names the tracks screen.
 */
package au.com.raltalin.mobilex.radio.modules.tracks.models

object TracksAccessibilityIds {
    val screenName: String = "TracksScreen"
}
