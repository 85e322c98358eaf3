/*
 * Maps a list index to the content type of the item at that index, using the given per-item
 * function.
 */
package au.com.raltalin.mobilex.radio.modules.radio

import au.com.raltalin.mobilex.radio.modules.common.models.MediaItem

class RadioItemContentType(
    private val contentType: (MediaItem) -> Any?,
    private val items: List<MediaItem>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType.invoke(items[index])
    }
}
