/*
 * Filter chip model whose id comes from its optional channel, so filters without a channel share
 * one id; Callback reports the tapped filter and its position.
 */
package au.com.raltalin.mobilex.radio.modules.common.model

import au.com.raltalin.mobilex.repo.model.audio.Channel
import au.com.raltalin.mobilex.saw.UiModel

data class FilterUiModel(
    val name: String,
    var selected: Boolean = false,
    internal val channel: Channel? = null,
) : UiModel(id = channel?.id ?: "") {

    /**
     * Null when the filter has no channel; otherwise the channel's icon resource name, or its
     * generated fallback name.
     */
    val logoRes: String? get() = channel?.logoRes

    interface Callback {
        fun onFilterClick(uiModel: FilterUiModel, position: Int)
    }
}
