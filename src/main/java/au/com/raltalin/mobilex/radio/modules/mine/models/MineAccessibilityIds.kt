/*
 * Holds the accessibility screen name of the My Audio screen.
 */
package au.com.raltalin.mobilex.radio.modules.mine.models

object MineAccessibilityIds {

    val screenName = "MyAudioScreen"

}
