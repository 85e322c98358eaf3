package au.com.raltalin.mobilex.radio.modules.common.models

data class MenuItem(
    val nameRes: String,
    val iconRes: String? = null,
    @JvmField val target: Any? = null,
    var selected: Boolean = false,
    var isSingleSelection: Boolean = false
) {
    /**
     * This is a body property, so equals, hashCode and copy ignore it, and copy() resets it to
     * Facebook.
     */
    internal var type: Type = Type.Facebook

    constructor(type: Type, target: Any? = null) : this(
        nameRes = kResMapper[type]?.first.orEmpty(),
        iconRes = kResMapper[type]?.second.orEmpty(),
        target = target
    ) {
        this.type = type
    }

    internal inline fun <reified T> get() = target as? T
}
