/*
 * The view side of My Audio that an actor drives. It shows the list of content sections and opens
 * a channel from a payload map. It also refreshes a single media, channel or track item in place.
 */
package au.com.raltalin.mobilex.radio.modules.mine

import au.com.raltalin.mobilex.radio.modules.common.Scene
import au.com.raltalin.mobilex.radio.modules.common.models.ChannelItem
import au.com.raltalin.mobilex.radio.modules.common.models.ContentSection
import au.com.raltalin.mobilex.radio.modules.common.models.Media
import au.com.raltalin.mobilex.radio.modules.common.models.TrackItem

interface MineScene : Scene {

    fun updateMedia(item: Media)

    fun showContent(contentSectionList: List<ContentSection>)

    fun showChannel(payload: Map<String, Any>)

    fun updateChannel(item: ChannelItem)

    fun updateTrack(item: TrackItem)

}
