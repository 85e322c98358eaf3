package au.com.raltalin.mobilex.radio.modules.common.model

import au.com.raltalin.mobilex.saw.UiModel

sealed class Media(
    override val id: String,
    open val title: String,
    open var iconUrl: String?,
    open var playing: Boolean,
    open var followable: Boolean,
    open var local: Boolean = false,
) : UiModel(id = id) {

    /**
     * Every method has an empty default body, so implementers override only the events they
     * handle.
     */
    interface Callback {
        fun onMediaSelect(media: Media) {}
        fun onFollowClick(media: Media) {}
        fun onPlayClick(media: Media) {}
        fun onMediaFinish(media: Media) {}
        fun onOptionClick(media: Media) {}
    }
}
