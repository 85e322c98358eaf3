/*
 * Declares what the Radio screen must display when its actor asks: the station list and the
 * current media and station. It also covers the on-air item with its rows, section header and
 * optional tabs, and a timeline built from a key-value payload.
 */
package au.com.raltalin.mobilex.radio.modules.radio

import au.com.raltalin.mobilex.radio.modules.common.Scene
import au.com.raltalin.mobilex.radio.modules.common.models.FilterUiModel
import au.com.raltalin.mobilex.radio.modules.common.models.Media
import au.com.raltalin.mobilex.radio.modules.common.models.MediaItem
import au.com.raltalin.mobilex.radio.modules.common.models.OnAirItem
import au.com.raltalin.mobilex.radio.modules.common.models.TabsItem
import au.com.raltalin.mobilex.radio.modules.radio.model.SectionUiModel

interface RadioScene : Scene {

    fun showStations(stations: List<FilterUiModel>)

    fun updateMedia(media: Media)

    fun updateStation(station: FilterUiModel)

    fun showItems(
        onAir: OnAirItem?,
        items: List<MediaItem>,
        section: SectionUiModel?,
        tabsItem: TabsItem?
    )

    fun showTimeline(payload: Map<String, Any>)

}
