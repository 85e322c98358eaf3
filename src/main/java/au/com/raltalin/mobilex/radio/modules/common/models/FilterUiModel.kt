/*
 * Selectable filter model; its UiModel id is the channel's id, or empty without a channel.
 */
package au.com.raltalin.mobilex.radio.modules.common.models

import au.com.raltalin.mobilex.repo.model.audio.Channel
import au.com.raltalin.mobilex.saw.UiModel

data class FilterUiModel(
    val name: String,
    var selected: Boolean = false,
    val channel: Channel? = null
) : UiModel(channel?.id ?: "") {
    interface Callback {
        fun onFilterClick(uiModel: FilterUiModel, position: Int)
    }
}
