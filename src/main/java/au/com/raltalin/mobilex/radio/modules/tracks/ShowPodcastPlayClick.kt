/*
 * Binds one track to a play callback as a no-argument function, so calling it plays that track.
 */
package au.com.raltalin.mobilex.radio.modules.tracks

import au.com.raltalin.mobilex.radio.modules.common.models.TrackItem

internal class ShowPodcastPlayClick(
    private val onPlayClick : (TrackItem) -> Unit,
    private val item: TrackItem
) : () -> Unit {
    override fun invoke() {
        onPlayClick(item)
    }
}
