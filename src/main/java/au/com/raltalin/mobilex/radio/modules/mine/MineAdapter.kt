/*
 * Drives a recycler list of mixed entries by registering a holder type for each ViewType and
 * choosing the type for each entry from its class. The constructor callbacks are handed to the
 * holders when they are registered. The adapter also passes itself to the podcasts holder as both
 * click callback and ratio provider, so podcast clicks come back through onPodcastClick to the
 * section callback. The update overloads refresh entries in place after the list is set: tracks by
 * playing state, and media and channels by id.
 */
package au.com.raltalin.mobilex.radio.modules.mine

import android.view.View
import au.com.raltalin.mobilex.android.view.RecyclerUtils
import au.com.raltalin.mobilex.android.view.ViewType
import au.com.raltalin.mobilex.radio.R
import au.com.raltalin.mobilex.radio.modules.common.models.ChannelItem
import au.com.raltalin.mobilex.radio.modules.common.models.Media
import au.com.raltalin.mobilex.radio.modules.common.models.MediaItem
import au.com.raltalin.mobilex.radio.modules.common.models.PodcastItem
import au.com.raltalin.mobilex.radio.modules.common.models.PromoItem
import au.com.raltalin.mobilex.radio.modules.common.models.TrackItem
import au.com.raltalin.mobilex.radio.modules.mine.models.PanelUiModel
import au.com.raltalin.mobilex.radio.widgets.PodcastsAdapter
import au.com.raltalin.mobilex.radio.widgets.SectionsAdapter
import au.com.raltalin.mobilex.radio.widgets.viewholders.CatchupHolder
import au.com.raltalin.mobilex.radio.widgets.viewholders.ChannelHolder
import au.com.raltalin.mobilex.radio.widgets.viewholders.MediaHolder
import au.com.raltalin.mobilex.radio.widgets.viewholders.PanelHolder
import au.com.raltalin.mobilex.radio.widgets.viewholders.PodcastsHolder
import au.com.raltalin.mobilex.radio.widgets.viewholders.PromoHolder
import au.com.raltalin.mobilex.radio.widgets.viewholders.SectionHolder
import au.com.raltalin.mobilex.radio.widgets.viewholders.TrackHolder
import au.com.raltalin.mobilex.radio.widgets.viewholders.TrackHolderConfig
import au.com.raltalin.mobilex.repo.model.audio.PromoType

class MineAdapter(
    sectionCallback: SectionsAdapter.SectionCallback?,
    trackCallback: TrackItem.Callback?,
    programCallback: MediaHolder.Callback?,
    mediaCallback: Media.Callback?,
    actionCallback: SectionHolder.Callback?,
    promoCallback: PromoHolder.Callback?
) : RecyclerUtils.Adapter<Any>(),
    PodcastsAdapter.PodcastCallback,
    PodcastsAdapter.RatioProvider {

    /**
     * Kept only to forward podcast clicks; when it is null those clicks are dropped.
     */
    private val sectionCallback = sectionCallback

    var typeCount = 0

    init {
        // Each registration ties a ViewType to a layout and a holder class, and the chained
        // parameter calls attach typed values to that registration.
        addHolderType(ViewType.SECTION, R.layout.viewholder_section, SectionHolder::class.java)
            .parameter(Boolean::class.java, false)
            .parameter(Int::class.java, 0)
            .parameter(SectionHolder.Callback::class.java, actionCallback)

        addHolderType(ViewType.PANEL, R.layout.viewholder_panel, PanelHolder::class.java)

        // The adapter supplies itself here, so ratio requests and podcast clicks from this holder
        // arrive at getRatio and onPodcastClick below.
        addHolderType(ViewType.FEATURE, R.layout.viewholder_podcasts, PodcastsHolder::class.java)
            .parameter(Boolean::class.java, false)
            .parameter(PodcastsAdapter.RatioProvider::class.java, this)
            .parameter(PodcastsAdapter.PodcastCallback::class.java, this)

        addHolderType(ViewType.CHANNEL, R.layout.viewholder_channel, ChannelHolder::class.java)
            .parameter(Media.Callback::class.java, mediaCallback)

        addHolderType(ViewType.MEDIA, R.layout.viewholder_program, MediaHolder::class.java)
            .parameter(Media.Callback::class.java, mediaCallback)
            .parameter(MediaHolder.Callback::class.java, programCallback)

        addHolderType(ViewType.TRACK, R.layout.viewholder_track, TrackHolder::class.java)
            .parameter(TrackHolderConfig::class.java, TrackHolderConfig(false, true))
            .parameter(TrackItem.Callback::class.java, trackCallback)

        addHolderType(ViewType.CATCHUP, R.layout.viewholder_catchup, CatchupHolder::class.java)
            .parameter(Boolean::class.java, false)
            .parameter(TrackItem.Callback::class.java, trackCallback)

        addHolderType(ViewType.PROMO, R.layout.viewholder_promo, PromoHolder::class.java)
            .parameter(PromoHolder.Callback::class.java, promoCallback)

        // Language and article promos reuse PromoHolder with their own layouts, and getViewType
        // picks between them from the promo type.
        addHolderType(ViewType.LANGUAGE, R.layout.viewholder_promo_language, PromoHolder::class.java)
            .parameter(PromoHolder.Callback::class.java, promoCallback)

        addHolderType(ViewType.ARTICLE, R.layout.viewholder_promo_article, PromoHolder::class.java)
            .parameter(PromoHolder.Callback::class.java, promoCallback)
    }

    // Syncs the playing state of every entry that matches the given track
    fun update(item: TrackItem) {
        // Walks the list from the start and marks every matching track rather than just the first.
        // The loop ends when find reports no further match and index becomes null.
        var index: Int? = 0
        while(index != null && index >= 0 && index < itemCount) {
            index = find(index) { entry ->
                val id = (entry as? TrackItem)?.id
                // Entries that are not TrackItems, or that have a null id, never match.
                id != null && id == item.id
            }
            index?.let { found ->
                update(found, item) { entity, position ->
                    (entity as? TrackItem)?.isPlaying = item.isPlaying

                    // Only the matched row is redrawn, not the whole list.
                    notifyItemChanged(position)
                }

                // Searching resumes just after each hit. With matches at 2 and 5, the searches
                // start at 0, 3 and 6, and the loop also stops once index reaches itemCount.
                index = found + 1
            }
        }
    }

    fun update(item: Media) {
        // Delegates to the inherited update with a predicate that matches MediaItems by id.
        update(item) { entity ->
            ((entity as? MediaItem)?.id == item.id)
        }
    }

    fun update(item: ChannelItem) {
        update(item) { entry ->
            ((entry as? ChannelItem)?.id == item.id)
        }
    }

    /**
     * Branches are tried top to bottom and the first match wins, so ChannelItem and PromoItem are
     * claimed before the later type checks. A List whose first element is a PodcastItem becomes
     * FEATURE, and anything else, including an empty list, falls through to SECTION.
     */
    override fun getViewType(entity: Any): ViewType =
        when {
            entity is ChannelItem    -> ViewType.CHANNEL
            entity is PromoItem      ->
                when(entity.type) {
                    PromoType.Language -> ViewType.LANGUAGE
                    PromoType.Article  -> ViewType.ARTICLE
                    else               -> ViewType.PROMO
                }

            entity is PanelUiModel   -> ViewType.PANEL
            entity is MediaItem      -> ViewType.MEDIA
            // Episode tracks use TRACK and all other tracks use CATCHUP.
            entity is TrackItem      ->
                if(entity.episode) ViewType.TRACK
                else               ViewType.CATCHUP

            ((entity as? List<*>)?.firstOrNull() as? PodcastItem) != null -> ViewType.FEATURE
            else                     -> ViewType.SECTION
        }

    override fun onPodcastClick(podcast: PodcastItem?, position: Int, vararg sharedElements: View) {
        sectionCallback?.onPodcastSelect(podcast, position, *sharedElements)
    }

    /**
     * The Int view type is compared against the FEATURE ordinal: FEATURE gets 35 and every other
     * type gets 27.
     */
    override fun getRatio(viewType: Int) =
        if(viewType == ViewType.FEATURE.ordinal) 35 else 27
}
