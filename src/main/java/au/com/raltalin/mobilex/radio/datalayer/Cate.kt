/*
 * Builds analytics category levels: each setter normalises its value with Tuple's format extension
 * and returns the same instance for chaining, and getToMap turns the four levels into
 * screen.category keys.
 */
package au.com.raltalin.mobilex.radio.datalayer

/**
 * Category levels for analytics; a blank lower level falls back to the nearest non-blank higher one.
 */
class Cate : Tuple(first = "radio") {
    fun priCat(value: String): Cate = this.apply { first = value.format }
    fun secCat(value: String?): Cate = this.apply { second = value?.format }
    fun terCat(value: String?): Cate = this.apply { third = value?.format }
    fun quaCat(value: String?): Cate = this.apply { forth = value?.format }

    /**
     * Primary and secondary map as stored; e.g. with only secCat("My Audio") set, the map holds
     * "radio" for primary and "my-audio" for secondary, tertiary and quaternary.
     */
    fun getToMap(): Map<String, String> = mapOf(
        getCatKey(Keys.Primary) to (first ?: ""),
        getCatKey(Keys.Secondary) to (second ?: ""),
        getCatKey(Keys.Tertiary) to (third?.takeIf { it.isNotBlank() } ?: second?.takeIf { it.isNotBlank() } ?: ""),
        getCatKey(Keys.Quaternary) to (forth?.takeIf { it.isNotBlank() } ?: third?.takeIf { it.isNotBlank() }
            ?: second?.takeIf { it.isNotBlank() } ?: "")
    )

    private fun getCatKey(catKey: String): String = "screen.category.$catKey"

    private object Keys {
        const val Primary = "priCat"
        const val Secondary = "secCat"
        const val Tertiary = "terCat"
        const val Quaternary = "quaCat"
    }
}
