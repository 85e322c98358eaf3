/*
 * Edits lists of content sections in place. replaceItem swaps an updated item into each section
 * that holds it, upsertSection and addSection insert sections but skip empty ones, and
 * anyLiveMedia checks for live media sections.
 */
package au.com.raltalin.mobilex.radio.modules.common.models

/**
 * Returns the id of track, channel and media items, and null for any other type.
 */
fun Any.mediaId(): String? {
    return when (this) {
        is TrackItem -> this.id
        is ChannelItem -> this.id
        is MediaItem -> this.id
        else -> null
    }
}

fun <T: Media> MutableList<ContentSection>.replaceItem(updated: T) {
    var found = false
    val replaced = this.map { section ->
        when (section) {
            is TracksSection -> {
                if (updated is TrackItem) {
                    val sectionItems = section.items.orEmpty()
                    val items = sectionItems.map { item ->
                        if (item.mediaId() == updated.mediaId()) {
                            updated
                        } else {
                            item
                        }
                    }
                    // The lists are compared element by element, so when every item equals the old
                    // one the original section object is kept and found stays false.
                    if (items != sectionItems) {
                        found = true
                        section.copy(items = items)
                    } else {
                        section
                    }
                } else {
                    section
                }
            }
            is MediaSection -> {
                // Tracked per section so only sections that actually changed are copied
                var replacedInSection = false
                // Only track and channel items are matched here, by both type and id; every other
                // item in a media section stays as it was.
                val items = section.items.orEmpty().map { item ->
                    if ((item is TrackItem && updated is TrackItem && item.id == updated.id)
                        || (item is ChannelItem && updated is ChannelItem && item.id == updated.id)) {
                        replacedInSection = true
                        updated
                    } else {
                        item
                    }
                }
                if (replacedInSection) {
                    found = true
                    section.copy(items = items)
                } else {
                    section
                }
            }
            else -> section
        }
    }
    // Writing back into the same list keeps the instance that callers hold. When nothing matched,
    // the list is not touched.
    if (found) {
        this.clear()
        this.addAll(replaced)
    }
}

/**
 * A section without content is ignored. Otherwise the first section with the same runtime type and
 * an equal title (null matches null) is replaced, and if there is none the new section is
 * appended. reified lets the type check use T.
 */
inline fun <reified T: ContentSection> MutableList<ContentSection>.upsertSection(newSection: T) {
    if (newSection.hasContent.not()) return
    val i = this.indexOfFirst { it is T && it.title == newSection.title }
    if (i >= 0) {
        this[i] = newSection
    } else {
        this.add(newSection)
    }
}

fun MutableList<ContentSection>.addSection(section: ContentSection) {
    if (section.hasContent) this.add(section)
}

fun List<ContentSection>.anyLiveMedia(): Boolean {
    return this.any { (it as? MediaSection)?.isLive == true }
}
