/*
 * Display contract for the timeline screen: it receives the station icon, day filters and media
 * items, plus single-item refreshes.
 */
package au.com.raltalin.mobilex.radio.modules.timeline

import au.com.raltalin.mobilex.radio.modules.common.Scene
import au.com.raltalin.mobilex.radio.modules.common.models.FilterUiModel
import au.com.raltalin.mobilex.radio.modules.common.models.MediaItem

interface TimelineScene : Scene {
    fun showAnalogue(iconRes: String)
    fun showMediaItems(items: List<MediaItem>)
    fun showDays(days: List<FilterUiModel>)
    fun updateDay(item: FilterUiModel)
    fun update(forMedia: MediaItem)
}
