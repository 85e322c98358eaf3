/*
 * Brace-wrapped placeholder tokens, visible only within this module, each string being the literal
 * token.
 */
package au.com.raltalin.mobilex.radio.modules.common

internal object Res {
    const val ARTIST = "{ARTIST}"
    const val PROGRAM = "{PROGRAM}"
    const val EPISODE = "{EPISODE}"
    const val SONG = "{SONG}"
    const val COLLECTION = "{COLLECTION}"
}
