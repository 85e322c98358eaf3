/*
 * Forwards taps that select a media item to the fragment's actor, doing nothing while actor is
 * null.
 */
package au.com.raltalin.mobilex.radio.modules.radio

import au.com.raltalin.mobilex.radio.modules.common.models.Media
import au.com.raltalin.mobilex.radio.modules.common.models.MediaItem

class RadioFragmentMediaSelectHandler(private val fragment: RadioFragment) : (MediaItem) -> Unit {
    override fun invoke(item: MediaItem) {
        // Any item that is not a Media throws ClassCastException here.
        val mediaItem = item as Media
        fragment.actor?.onMediaSelect(mediaItem)
    }
}
