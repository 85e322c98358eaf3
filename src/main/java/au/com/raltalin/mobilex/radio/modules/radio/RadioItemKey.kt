/*
 * Maps a list index to the key of the item at that index, using the given per-item key function.
 */
package au.com.raltalin.mobilex.radio.modules.radio

import au.com.raltalin.mobilex.radio.modules.common.models.MediaItem

class RadioItemKey(
    private val key: (MediaItem) -> Any,
    private val items: List<MediaItem>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key.invoke(items[index])
    }
}
