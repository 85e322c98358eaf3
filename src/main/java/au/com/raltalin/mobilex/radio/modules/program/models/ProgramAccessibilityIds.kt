/*
 * Holds the accessibility screen name for the program screen.
 */
package au.com.raltalin.mobilex.radio.modules.program.models

object ProgramAccessibilityIds {
    val screenName = "ProgramScreen"
}
