package au.com.raltalin.mobilex.radio.modules.common.models

import au.com.raltalin.mobilex.saw.UiModel

/**
 * The id is also passed to UiModel as its id.
 */
sealed class Media(
    override val id: String,
    open val title: String,
    open var iconUrl: String?,
    open var isPlaying: Boolean,
    open var followable: Boolean,
    open var local: Boolean = false
) : UiModel(id) {
    /**
     * Every callback has an empty default, so implementers override only the events they handle.
     */
    interface Callback {
        fun onOptionClick(media: Media){}
        fun onFollowClick(media: Media){}

        fun onMediaSelect(media: Media){}
        fun onMediaFinish(media: Media){}
        fun onPlayClick(media: Media) {}
    }

}
