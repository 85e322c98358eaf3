/*
 * Menu entry holding name and icon resource strings and an optional untyped target; items built
 * with the primary constructor keep type Facebook.
 */
package au.com.raltalin.mobilex.radio.modules.common.model

data class MenuItem(
    val nameRes: String,
    val iconRes: String? = null,
    private val target: Any? = null
) {

    internal var type = Type.Facebook

    constructor(type: Type, target: Any? = null) : this(
        kResMapper[type]?.first ?: "",
        kResMapper[type]?.second ?: "",
        target,
    ) {
        this.type = type
    }

    @Suppress("UNCHECKED_CAST")
    internal inline fun <reified T> get(): T? {
        // Returns null when target is absent or is not a T.
        return target as? T
    }
}
