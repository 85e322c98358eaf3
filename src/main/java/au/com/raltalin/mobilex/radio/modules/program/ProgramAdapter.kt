/*
 * Drives a mixed recycler list whose entries are untyped objects. The constructor registers a
 * layout and holder class for each ViewType, each with typed parameter values, and getViewType
 * sorts every entry into one of those types. The update overloads pass a new value to the base
 * adapter together with a predicate that picks the existing entry it should match. The adapter
 * also serves the feature rows itself: it answers their ratio queries and relays podcast taps to
 * the section callback.
 */
package au.com.raltalin.mobilex.radio.modules.program

import android.view.View

import au.com.raltalin.mobilex.android.view.RecyclerUtils
import au.com.raltalin.mobilex.android.view.ViewType
import au.com.raltalin.mobilex.radio.R
import au.com.raltalin.mobilex.radio.modules.common.models.IntroItem
import au.com.raltalin.mobilex.radio.modules.common.models.LabelItem
import au.com.raltalin.mobilex.radio.modules.common.models.Media
import au.com.raltalin.mobilex.radio.modules.common.models.MediaItem
import au.com.raltalin.mobilex.radio.modules.common.models.MessageItem
import au.com.raltalin.mobilex.radio.modules.common.models.PodcastItem
import au.com.raltalin.mobilex.radio.modules.common.models.TrackItem
import au.com.raltalin.mobilex.radio.widgets.PodcastsAdapter
import au.com.raltalin.mobilex.radio.widgets.SectionsAdapter
import au.com.raltalin.mobilex.radio.widgets.viewholders.CatchupHolder
import au.com.raltalin.mobilex.radio.widgets.viewholders.IntroHolder
import au.com.raltalin.mobilex.radio.widgets.viewholders.MediaHolder
import au.com.raltalin.mobilex.radio.widgets.viewholders.MessageHolder
import au.com.raltalin.mobilex.radio.widgets.viewholders.PodcastsHolder
import au.com.raltalin.mobilex.radio.widgets.viewholders.SectionHolder
import au.com.raltalin.mobilex.radio.widgets.viewholders.TrackHolder
import au.com.raltalin.mobilex.radio.widgets.viewholders.TrackHolderConfig
import au.com.raltalin.mobilex.radio.widgets.viewholders.ViewMoreButtonHolder

/**
 * Adapter for various program DTO
 */
class ProgramAdapter(
        private val sectionCallback: SectionsAdapter.SectionCallback?,
        trackCallback: TrackItem.Callback?,
        buttonCallback: ViewMoreButtonHolder.Callback?,
        actionCallback: SectionHolder.Callback?,
        introCallback: IntroItem.Callback?,
        mediaCallback: Media.Callback?
) : RecyclerUtils.Adapter<Any>(), PodcastsAdapter.PodcastCallback, PodcastsAdapter.RatioProvider {

    /**
     * Read only by getRatio, which switches from 45 to 40 once this exceeds 2. Nothing in this
     * class assigns it, so it stays 0 unless set from outside.
     */
    var typeCount: Int = 0

    init {
        // Only sectionCallback is kept as a field. The other constructor callbacks, any of which
        // may be null, are bound here to the holder types that use them.
        addHolderType(ViewType.SECTION, R.layout.viewholder_section, SectionHolder::class.java)
                .parameter(Boolean::class.java, false)
                .parameter(SectionHolder.Callback::class.java, actionCallback)

        addHolderType(ViewType.BUTTON, R.layout.viewholder_button, ViewMoreButtonHolder::class.java)
                .parameter(ViewMoreButtonHolder.Callback::class.java, buttonCallback)

        addHolderType(ViewType.TRACK, R.layout.viewholder_track, TrackHolder::class.java)
                .parameter(TrackHolderConfig::class.java, TrackHolderConfig(false, false))
                .parameter(TrackItem.Callback::class.java, trackCallback)

        addHolderType(ViewType.CATCHUP, R.layout.viewholder_catchup, CatchupHolder::class.java)
                .parameter(Boolean::class.java, false)
                .parameter(TrackItem.Callback::class.java, trackCallback)

        addHolderType(ViewType.MEDIA, R.layout.viewholder_program, MediaHolder::class.java)
                .parameter(Media.Callback::class.java, mediaCallback)
                .parameter(MediaHolder.Callback::class.java, null)

        // Feature rows get this adapter as both ratio provider and podcast callback, so their
        // ratio follows typeCount and their taps reach sectionCallback.
        addHolderType(ViewType.FEATURE, R.layout.viewholder_podcasts, PodcastsHolder::class.java)
                .parameter(Boolean::class.java, false)
                .parameter(PodcastsAdapter.RatioProvider::class.java, this)
                .parameter(PodcastsAdapter.PodcastCallback::class.java, this)

        addHolderType(ViewType.INTRO, R.layout.viewholder_intro, IntroHolder::class.java)
                .parameter(IntroItem.Callback::class.java, introCallback)

        addHolderType(ViewType.MESSAGE, R.layout.viewholder_message, MessageHolder::class.java)
    }

    /**
     * Branches are tested top to bottom, so an entity matching several types takes the first one.
     * A TrackItem with episode true becomes TRACK, otherwise CATCHUP. A plain String is shown as
     * the button row.
     */
    override fun getViewType(entity: Any): ViewType {
        return when (entity) {
            is MediaItem -> ViewType.MEDIA
            is TrackItem -> if (entity.episode) ViewType.TRACK else ViewType.CATCHUP
            is IntroItem -> ViewType.INTRO
            is String -> ViewType.BUTTON
            is MessageItem -> ViewType.MESSAGE
            is LabelItem -> ViewType.SECTION
            else -> {
                // The safe cast turns any non-list into null, and null is not true, so it falls to
                // SECTION along with an empty list. Only a list with at least one element, of any
                // element type, becomes FEATURE.
                when {
                    (entity as? List<*>)?.isNotEmpty() == true -> ViewType.FEATURE
                    else -> ViewType.SECTION
                }
            }
        }
    }

    fun update(item: IntroItem?) {
        // A null item is ignored. The predicate accepts any IntroItem entry, so the intro is
        // matched by type rather than by id.
        item?.let { update(item) { it is IntroItem } }
    }


    fun update(media: MediaItem?) {
        // Matches by id; entries of other types cast to null and never match.
        media?.let { update(media) { (it as? MediaItem)?.id == media.id } }
    }

    fun update(text: String) {
        // Any String entry matches, so this targets the button text whatever its current value.
        update(text) { it is String }
    }

    /**
     * Spreads the shared elements back into a vararg call. With no section callback the tap is
     * dropped.
     */
    override fun onPodcastClick(podcast: PodcastItem?, position: Int, vararg sharedElements: View) {
        sectionCallback?.onPodcastSelect(podcast, position, *sharedElements)
    }

    /**
     * viewType is ignored: with typeCount 0, 1 or 2 the ratio is 45, and with 3 or more it is 40.
     */
    override fun getRatio(viewType: Int): Int {
        return when {
            (typeCount <= 2) -> 45
            else -> 40
        }
    }

    fun update(item: TrackItem) {
        update(item) { (it as? TrackItem)?.id == item.id }
    }
}
