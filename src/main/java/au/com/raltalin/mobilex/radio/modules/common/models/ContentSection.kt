/*
 * Gives every kind of content section one read view: whether it has anything to show, how many
 * rows it takes, whether it offers an extra action, and which object sits at a given row. Each
 * member switches on the concrete section type, so a new section type must be added to the when
 * expressions that have no else branch.
 */
package au.com.raltalin.mobilex.radio.modules.common.models

sealed interface ContentSection {
    val title: String?

    val hasContent: Boolean
        get() {
            return when (this) {
                is TracksSection -> !this.items.isNullOrEmpty()
                is PodcastsSection -> !this.items.isNullOrEmpty()
                is MediaSection -> !this.items.isNullOrEmpty()
                is ChannelsSection -> !this.items.isNullOrEmpty()
                is PromoSection -> item != null
                is PanelSection -> true
            }
        }

    val itemsCount: Int
        get() {
            // A podcasts section counts as one row for its whole list, and itemAt returns that
            // entire list at index 0; promo and panel sections likewise hold a single item.
            return when (this) {
                is TracksSection -> this.items?.size ?: 0
                is PodcastsSection -> if (this.items.isNullOrEmpty()) 0 else 1
                is MediaSection -> this.items?.size ?: 0
                is ChannelsSection -> this.items?.size ?: 0
                is PromoSection -> if (this.item == null) 0 else 1
                is PanelSection -> 1
            }
        }

    val hasAction: Boolean
        get() {
            return when (this) {
                is TracksSection -> this.hasMore
                is ChannelsSection -> this.hasMore
                else -> false
            }
        }

    fun itemAt(index: Int): Any? {
        return when (this) {
            is TracksSection -> this.items?.getOrNull(index)
            is PodcastsSection -> if (index == 0) this.items else null
            is MediaSection -> this.items?.getOrNull(index)
            is ChannelsSection -> this.items?.getOrNull(index)
            is PromoSection -> if (index == 0) this.item else null
            is PanelSection -> if (index == 0) this.item else null
        }
    }
}
