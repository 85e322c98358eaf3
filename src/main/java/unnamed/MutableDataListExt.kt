/*
 * Applies one changed track, media or filter item to a Compose snapshot list in place, matching
 * entries by id. updateState picks an updater by the item's runtime type. Each updater finds the
 * index and current flag with a find helper, builds a copy of the incoming item (optionally
 * flipping that flag), for tracks and media may first clear playing on every other entry, and then
 * writes the copy back. replaceWith swaps the whole contents of a list.
 */
package unnamed

import androidx.compose.runtime.snapshots.SnapshotStateList
import au.com.raltalin.mobilex.radio.modules.common.models.FilterUiModel
import au.com.raltalin.mobilex.radio.modules.common.models.MediaItem
import au.com.raltalin.mobilex.radio.modules.common.models.TrackItem
import au.com.raltalin.mobilex.radio.modules.program.models.EpisodeItem

/**
 * Any other type of updated falls through the when, and the list stays unchanged.
 */
fun SnapshotStateList<*>.updateState(
    updated: Any,
    optimisticToggle: Boolean = false,
    singlePlaying: Boolean = true
) {
    when (updated) {
        is TrackItem  -> updateFromTrack(this, updated, optimisticToggle, singlePlaying)
        is MediaItem  -> updateFromMedia(this, updated, optimisticToggle, singlePlaying)
        is FilterUiModel -> updateFromFilter(this, updated, optimisticToggle)
    }
}

private fun updateFromFilter(
    list: SnapshotStateList<*>,
    incoming: FilterUiModel,
    optimisticToggle: Boolean
) {
    // An id not in the list gives index -1, so nothing is written. The toggle flips the flag
    // already in the list, not the incoming one: a stored selected=true with optimisticToggle
    // gives false, whatever incoming.selected holds.
    val (index, selected) =
        findFilterIndexAndSelected(list, incoming.id) ?: (-1 to incoming.selected)

    // Optimistically toggle filter selection
    val newItem = incoming.copy(
        selected = if (optimisticToggle) !selected else incoming.selected
    )

    if (index >= 0) {
        (list as SnapshotStateList<FilterUiModel>)[index] = newItem
    }
}

private fun findFilterIndexAndSelected(
    list: SnapshotStateList<*>,
    id: String
): Pair<Int, Boolean>? {
    // The first match wins, so later entries with the same id are never updated.
    list.forEachIndexed { i, any ->
        when (any) {
            is FilterUiModel -> if (any.id == id) return i to any.selected
        }
    }
    return null
}

private fun updateFromTrack(
    list: SnapshotStateList<*>,
    incoming: TrackItem,
    optimisticToggle: Boolean,
    singlePlaying: Boolean
) {
    val (index, playing) = findTrackIndexAndPlaying(list, incoming.id) ?: (-1 to incoming.isPlaying)

    val newItem = incoming.copy(
        isPlaying = if (optimisticToggle) !playing else incoming.isPlaying
    )

    // Optionally enforce single-playing: turn off others
    if (singlePlaying) {
        // This runs before the write and even when the id is not in the list, so an unknown track
        // still stops every other playing entry.
        turnOffOthersExcept(list, newItem.id)
    }

    if (index >= 0) {
        // An EpisodeItem.Track entry keeps its wrapper and gets the new track through copy, so the
        // list's element type at that index does not change.
        when (val current = list[index]) {
            is TrackItem -> (list as SnapshotStateList<TrackItem>)[index] = newItem
            is EpisodeItem.Track -> (list as SnapshotStateList<EpisodeItem>)[index] =
                current.copy(newItem)
        }
    }
}

private fun updateFromMedia(
    list: SnapshotStateList<*>,
    incoming: MediaItem,
    optimisticToggle: Boolean,
    singlePlaying: Boolean
) {
    val (index, playing) = findMediaIndexAndPlaying(list, incoming.id) ?: (-1 to incoming.isPlaying)

    val newItem = incoming.copy(
        isPlaying = if (optimisticToggle) !playing else incoming.isPlaying
    )

    if (singlePlaying) {
        turnOffOthersExcept(list, newItem.id)
    }

    if (index >= 0 && list[index] is MediaItem) {
        (list as SnapshotStateList<MediaItem>)[index] = newItem
    }
}

private fun findTrackIndexAndPlaying(
    list: SnapshotStateList<*>,
    id: String
): Pair<Int, Boolean>? {
    // A bare TrackItem and an EpisodeItem.Track are matched alike, the latter by the id of its
    // wrapped item.
    list.forEachIndexed { i, any ->
        when (any) {
            is TrackItem -> if (any.id == id) return i to any.isPlaying
            is EpisodeItem.Track -> if (any.item.id == id) return i to any.item.isPlaying
        }
    }
    return null
}

private fun findMediaIndexAndPlaying(
    list: SnapshotStateList<*>,
    id: String
): Pair<Int, Boolean>? {
    list.forEachIndexed { i, any ->
        when (any) {
            is MediaItem -> if (any.id == id) return i to any.isPlaying
        }
    }
    return null
}

/**
 * Stops every playing track or media item in the list except the one with [keepId].
 */
private fun turnOffOthersExcept(
    list: SnapshotStateList<*>,
    keepId: String
) {
    // keepId is compared across all three types, so any track or media entry with that id is left
    // alone. Entries that are not playing are not replaced.
    for (i in 0 until list.size) {
        when (val any = list[i]) {
            is TrackItem -> {
                if (any.isPlaying && any.id != keepId) {
                    (list as SnapshotStateList<TrackItem>)[i] = any.copy(isPlaying = false)
                }
            }
            is EpisodeItem.Track -> {
                if (any.item.isPlaying && any.item.id != keepId) {
                    (list as SnapshotStateList<EpisodeItem>)[i] = any.copy(any.item.copy(isPlaying = false))
                }
            }
            is MediaItem -> {
                if (any.isPlaying && any.id != keepId) {
                    (list as SnapshotStateList<MediaItem>)[i] = any.copy(isPlaying = false)
                }
            }
        }
    }
}


/**
 * A null or empty newItems leaves the list empty, since clear always runs first.
 */
fun <T> SnapshotStateList<T>.replaceWith(newItems: List<T>?) {
    this.clear()
    if (!newItems.isNullOrEmpty()) {
        this.addAll(newItems)
    }
}
