/*
 * One menu option, holding name and icon resource names, an untyped payload and selection flags.
 * It can be built from a Type, whose resources are looked up in kResMapper.
 */
package au.com.raltalin.mobilex.radio.modules.common.models

data class MenuItem(
    val nameRes: String,
    val iconRes: String? = null,
    @JvmField val extra: Any? = null,
    var selected: Boolean = false,
    var isSingleSelection: Boolean = false
) {
    /**
     * This property sits outside the primary constructor, so equals, hashCode and copy ignore it.
     * Items made with the primary constructor or copy keep Facebook.
     */
    internal var type: Type = Type.Facebook

    /**
     * A Type with no entry in kResMapper, such as PlaybackRate, gets empty strings for both the
     * name and the icon, not null.
     */
    constructor(type: Type, extra: Any? = null) : this(
        nameRes = kResMapper[type]?.first.orEmpty(),
        iconRes = kResMapper[type]?.second.orEmpty(),
        extra = extra
    ) {
        this.type = type
    }

    /**
     * Returns null when extra is null or is not a T.
     */
    internal inline fun <reified T> get() = extra as? T

    enum class Type {
        Facebook,
        FollowLive,
        UnfollowLive,
        FollowPodcast,
        UnfollowPodcast,
        Share,
        Download,
        Contact,
        Program,
        Tracks,
        Schedule,
        History,
        ReadMore,
        Transcript,
        PlaybackRate
    }
}
