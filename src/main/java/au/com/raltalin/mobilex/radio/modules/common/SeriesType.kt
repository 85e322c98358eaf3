/*
 * Two series kinds, each holding a display string in type, e.g. SERIAL carries "Serial".
 */
package au.com.raltalin.mobilex.radio.modules.common

enum class SeriesType(val type: String) {
    SERIAL("Serial"), EPISODIC("Episodic")
}
