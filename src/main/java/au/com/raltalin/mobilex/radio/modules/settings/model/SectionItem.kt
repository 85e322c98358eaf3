/*
 * Holds a named section and the setting items listed under it.
 */
package au.com.raltalin.mobilex.radio.modules.settings.model

data class SectionItem(
    val name: String?,
    val iconRes: String? = null
) {

    /**
     * This is a body property, so equals, hashCode and copy ignore it, and a copy starts with an
     * empty list.
     */
    val children: List<SettingItem> by lazy {
        mutableListOf()
    }

    operator fun plus(item: SettingItem) = apply { (children as MutableList).add(item) }
    fun remove(at: Int) {
        (children as MutableList).removeAt(at)
    }

    fun addItemAt(index: Int, item: SettingItem) = apply {
        (children as MutableList).add(index, item)
    }
}
