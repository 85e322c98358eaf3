/*
 * Renders a mixed explore feed whose entries are untyped values. getViewType maps each entry's
 * runtime type to a ViewType, and init registers a layout and holder class for every type, with
 * constructor callbacks passed to the holders as class-keyed parameters. The adapter is itself the
 * RatioProvider handed to feature holders. The update overloads replace a media entry by id, or
 * the String entry.
 */
package au.com.raltalin.mobilex.radio.modules.explore

import au.com.raltalin.mobilex.android.view.RecyclerUtils
import au.com.raltalin.mobilex.android.view.ViewType
import au.com.raltalin.mobilex.radio.R
import au.com.raltalin.mobilex.radio.modules.common.models.FilterUiModel
import au.com.raltalin.mobilex.radio.modules.common.models.Media
import au.com.raltalin.mobilex.radio.modules.common.models.MediaItem
import au.com.raltalin.mobilex.radio.modules.common.models.PodcastItem
import au.com.raltalin.mobilex.radio.modules.mine.models.PanelUiModel
import au.com.raltalin.mobilex.radio.widgets.PodcastsAdapter
import au.com.raltalin.mobilex.radio.widgets.viewholders.ExploreHolder
import au.com.raltalin.mobilex.radio.widgets.viewholders.FiltersHolder
import au.com.raltalin.mobilex.radio.widgets.viewholders.MediaHolder
import au.com.raltalin.mobilex.radio.widgets.viewholders.PanelHolder
import au.com.raltalin.mobilex.radio.widgets.viewholders.PodcastsHolder
import au.com.raltalin.mobilex.radio.widgets.viewholders.SectionHolder
import au.com.raltalin.mobilex.radio.widgets.viewholders.SpacingHolder
import au.com.raltalin.mobilex.radio.widgets.viewholders.ViewMoreButtonHolder

class PodcastAdapter(
    podcastCallback: PodcastsAdapter.PodcastCallback,
    viewmoreButtonCallback: ViewMoreButtonHolder.Callback? = null,
    mediaCallback: Media.Callback? = null,
    filterCallback: FilterUiModel.Callback? =  null
) : RecyclerUtils.Adapter<Any>(), PodcastsAdapter.RatioProvider {

    private var typeCount: Int = 0

    init {
        addHolderType(ViewType.SECTION, R.layout.viewholder_section, SectionHolder::class.java)
        // filterCallback defaults to null and is passed on as is for FiltersHolder's
        // FilterUiModel.Callback parameter.
        addHolderType(
            ViewType.FILTERS,
            R.layout.viewholder_filters,
            FiltersHolder::class.java
        ).parameter(
            FilterUiModel.Callback::class.java,
            filterCallback
        )
        // Feature carousels get false for their Boolean parameter, this adapter as ratio provider
        // and the podcast callback; each value is keyed by its class.
        addHolderType(
            ViewType.FEATURE,
            R.layout.viewholder_podcasts,
            PodcastsHolder::class.java
        ).parameter(
            Boolean::class.java,
            false
        ).parameter(
            PodcastsAdapter.RatioProvider::class.java,
            this
        ).parameter(
            PodcastsAdapter.PodcastCallback::class.java,
            podcastCallback
        )
        // MediaHolder.Callback is registered with an explicit null, while Media.Callback carries
        // the optional constructor value.
        addHolderType(
            ViewType.MEDIA,
            R.layout.viewholder_media,
            MediaHolder::class.java
        ).parameter(
            Media.Callback::class.java,
            mediaCallback
        ).parameter(
            MediaHolder.Callback::class.java,
            null
        )
        addHolderType(
            ViewType.MULTI,
            R.layout.viewholder_explore,
            ExploreHolder::class.java
        ).parameter(
            PodcastsAdapter.PodcastCallback::class.java,
            podcastCallback
        )
        addHolderType(ViewType.PANEL, R.layout.viewholder_panel, PanelHolder::class.java)
        addHolderType(
            ViewType.BUTTON,
            R.layout.viewholder_button,
            ViewMoreButtonHolder::class.java
        ).parameter(
            ViewMoreButtonHolder.Callback::class.java,
            viewmoreButtonCallback
        )
        addHolderType(ViewType.SPACING, R.layout.viewholder_spacing, SpacingHolder::class.java)
    }

    /**
     * Matches on id; the safe cast keeps entries of other types from throwing a
     * ClassCastException.
     */
    fun update(item: MediaItem) {
        update(item) { entity ->
            ((entity as? MediaItem)?.id == item.id)
        }
    }

    // Replaces the String entry, which is shown as the view-more button
    fun update(text: String) {
        update(text) {
            it is String
        }
    }

    /**
     * Checks run in order, and anything unmatched becomes SPACING. A non-empty list whose first
     * element is a PodcastItem is a FEATURE row, but an empty list or a list of MediaItem falls
     * through to SPACING. A lone PodcastItem is MULTI, an Int is SECTION and a String is the
     * view-more BUTTON, e.g. 3 gives SECTION and listOf() gives SPACING.
     */
    override fun getViewType(entity: Any): ViewType {
        return if (entity is List<*> && entity.isNotEmpty() && entity[0] is PodcastItem) {
            ViewType.FEATURE
        } else if (entity is MediaItem) {
            ViewType.MEDIA
        } else if (entity is PodcastItem) {
            ViewType.MULTI
        } else if (entity is Int) {
            ViewType.SECTION
        } else if (entity is PanelUiModel) {
            ViewType.PANEL
        } else if (entity is String) {
            ViewType.BUTTON
        } else {
            ViewType.SPACING
        }
    }

    /**
     * The viewType argument is ignored; the ratio is 40 while typeCount is at most 2, which
     * includes its starting 0, and 35 above that.
     */
    override fun getRatio(viewType: Int): Int? {
        return if (typeCount <= 2) 40 else 35
    }

}
