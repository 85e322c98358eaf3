/*
 * A content-type function that returns null for every item, so no item gets a distinct type.
 */
package au.com.raltalin.mobilex.radio.modules.radio

import au.com.raltalin.mobilex.radio.modules.common.models.MediaItem

object RadioItemDefaultType : (MediaItem) -> Nothing? {
    override fun invoke(item: MediaItem): Nothing? {
        return null
    }
}
