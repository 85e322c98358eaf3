/*
 * Extends Scene with the calls TracksActor makes for view-more loading, the track list and
 * now-playing updates.
 */
package au.com.raltalin.mobilex.radio.modules.tracks

import au.com.raltalin.mobilex.radio.modules.common.Scene
import au.com.raltalin.mobilex.radio.modules.common.models.TrackItem

interface TracksScene : Scene {

    fun showLoading()
    fun showTracks(items: List<TrackItem>, showViewMore: Boolean)
    fun update(target: TrackItem)
}
