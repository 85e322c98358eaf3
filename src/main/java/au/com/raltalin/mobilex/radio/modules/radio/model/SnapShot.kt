/*
 * A mutable holder that pairs an optional on-air item with an optional list of media items.
 */
package au.com.raltalin.mobilex.radio.modules.radio.model

import au.com.raltalin.mobilex.radio.modules.common.models.MediaItem
import au.com.raltalin.mobilex.radio.modules.common.models.OnAirItem

data class SnapShot(
    var onAirItem: OnAirItem?,
    var mediaItemsList: List<MediaItem>?
)
