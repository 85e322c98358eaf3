/*
 * Shows one program: an intro header (gallery pager, follow button, tab shelf), one of three
 * content lists (episodes, catchup tracks or live schedule), related podcasts, and a paging
 * footer. The injected actor drives the screen through the ProgramScene callbacks, which write
 * into Compose snapshot state held by the activity. ComposeScreen and the top-level composables
 * below read that state when they recompose, and they send clicks back to the actor through the
 * activity. Paging works in steps: showLoading raises isMoreLoading, and the next show call or an
 * idle isLoading lowers it again.
 */
package au.com.raltalin.mobilex.radio.modules.program

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext

import au.com.raltalin.mobilex.foundation.components.complex.ContentPager
import au.com.raltalin.mobilex.foundation.components.complex.Gallery
import au.com.raltalin.mobilex.foundation.components.complex.GalleryUIModel
import au.com.raltalin.mobilex.foundation.components.complex.TabButtonItem
import au.com.raltalin.mobilex.foundation.components.complex.TabShelf
import au.com.raltalin.mobilex.foundation.components.foundation.RefreshableLazyColumn
import au.com.raltalin.mobilex.foundation.components.foundation.labelM200Primary
import au.com.raltalin.mobilex.foundation.components.foundation.toDimenRes
import au.com.raltalin.mobilex.foundation.components.foundation.toStringRes
import au.com.raltalin.mobilex.foundation.components.simple.ProgressIndicator
import au.com.raltalin.mobilex.radio.R
import au.com.raltalin.mobilex.radio.modules.common.BaseActivity
import au.com.raltalin.mobilex.radio.modules.common.ContentContainer
import au.com.raltalin.mobilex.radio.modules.common.RenderFollowButton
import au.com.raltalin.mobilex.radio.modules.common.RenderPodcasts
import au.com.raltalin.mobilex.radio.modules.common.RenderViewMore
import au.com.raltalin.mobilex.radio.modules.common.models.IntroItem
import au.com.raltalin.mobilex.radio.modules.common.models.MediaItem
import au.com.raltalin.mobilex.radio.modules.common.models.MessageItem
import au.com.raltalin.mobilex.radio.modules.common.models.PodcastItem
import au.com.raltalin.mobilex.radio.modules.common.models.TrackItem
import au.com.raltalin.mobilex.radio.modules.program.models.EpisodeItem

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

import unnamed.replaceWith
import unnamed.updateState

class ProgramActivity : BaseActivity<ProgramActor>(), ProgramScene {

    /**
     * Koin builds the actor with this activity as its parameter; the property is nullable, so
     * every call site uses a safe call.
     */
    override val actor: ProgramActor? by inject { parametersOf(this) }

    override val layoutRes: Int = 0

    override val compose = true

    /**
     * A null intro means no header pages, no follow state and a tab index of 0.
     */
    private val introItem: MutableState<IntroItem?> = mutableStateOf(null)

    /**
     * These are snapshot lists, so replaceWith and clear recompose the matching LazyColumn items;
     * the show methods keep only one of the first three filled.
     */
    internal val episodeItemList: SnapshotStateList<EpisodeItem> = mutableStateListOf()
    internal val catchupTrackItemList: SnapshotStateList<TrackItem> = mutableStateListOf()
    internal val liveMediaItemsList: SnapshotStateList<MediaItem> = mutableStateListOf()
    internal val podcastItemsList: SnapshotStateList<PodcastItem> = mutableStateListOf()
    /**
     * Holds the hasMore flag from the last page of episodes or catchup; the schedule turns it off.
     */
    private val showViewMore: MutableState<Boolean> = mutableStateOf(false)
    internal val isFollowed: MutableState<Boolean> = mutableStateOf(false)

    /**
     * True from showLoading until the next episode or catchup page arrives, or until a
     * recomposition finds isLoading false.
     */
    internal var isMoreLoading: Boolean by mutableStateOf(false)
        private set

    /**
     * Set by showMessage; only showCatchup clears it, and introGallery hides it while it is blank.
     */
    internal var errorMessage: String by mutableStateOf("")
        private set

    /**
     * Recomputed from the intro on every composition and can be -1; introHeader clamps it before
     * use.
     */
    internal val selectedTabIndex = mutableIntStateOf(0)

    @Composable
    override fun ComposeScreen() {
        val context = LocalContext.current
        // Local pull-to-refresh flag: onRefresh sets it, and it is cleared once isLoading reads
        // false.
        val isRefreshing = remember { mutableStateOf(false) }
        val viewMore = remember { showViewMore }

        val item = introItem.value
        val buttons = item?.buttons
        // Index of the first selected button (-1 if none); 0 when there is no intro or no buttons.
        val index = if (item != null && buttons != null) {
            buttons.indexOfFirst { it.selected }
        } else 0

        selectedTabIndex.intValue = index
        isFollowed.value = item != null && item.followed // Get followed status from IntroItem


        // Keyed on the intro, so the two pages (icon with label, then description) are rebuilt
        // only when a new IntroItem arrives.
        val introGalleryList = remember(item) {
            if (item == null) emptyList() else listOf(
                GalleryUIModel(
                    heading = item.title,
                    tag = item.label,
                    url = item.iconUrl,
                    contentDescription = item.label
                ),
                GalleryUIModel(
                    heading = item.title,
                    subHeading = item.description,
                    contentDescription = item.description
                )
            )
        }

        Box(
            modifier = Modifier,
            contentAlignment = Alignment.TopStart
        ) {
            RefreshableLazyColumn(
                refreshing = isRefreshing.value, onRefresh = {
                    isRefreshing.value = true
                    actor?.onRefresh() // Call the actor's refresh
                }, spacing = R.dimen.spacing_0.toDimenRes
            ) {
                if (introGalleryList.isNotEmpty()) {
                    item(key = item?.title) {
                        introHeader(introGalleryList, this@ProgramActivity, item, context)
                    }
                }

                item {
                    introGallery(this@ProgramActivity, this@Box)
                }

                // The item ranges, the view-more button and the footer are emitted only when one
                // of the three content lists has entries.
                if (episodeItemList.isNotEmpty() || catchupTrackItemList.isNotEmpty() || liveMediaItemsList.isNotEmpty()) {
                    // LazyColumn keys must be unique across the whole column, so section names,
                    // subsection names and track ids must not repeat or coincide.
                    items(
                        count = episodeItemList.size,
                        key = {
                            when (val entry = episodeItemList[it]) {
                                is EpisodeItem.Section -> entry.name
                                is EpisodeItem.Subsection -> entry.name  // Include subsection
                                is EpisodeItem.Track -> entry.item.id
                            }
                        },
                        itemContent = { index ->
                            episodeItemContent(episodeItemList, this@ProgramActivity, index)
                        })

                    items(
                        count = catchupTrackItemList.size,
                        key = { catchupTrackItemList[it].id },
                        itemContent = { index ->
                            catchupItemContent(catchupTrackItemList, this@ProgramActivity, index)
                        })

                    items(
                        count = liveMediaItemsList.size,
                        key = { liveMediaItemsList[it].let { item -> "${item.id}-${item.desc}" } },
                        itemContent = { index ->
                            liveItemContent(liveMediaItemsList, context, this@ProgramActivity, index)
                        })

                    item {
                        showMoreButton(viewMore, this@ProgramActivity)
                    }

                    item {
                        loadingFooter(this@ProgramActivity)
                    }

                }
            }

            // When loading ends, both the refresh spinner and the more-loading flag are reset
            // here, as a fallback for responses that never call a show method.
            if (isLoading) {
                ProgressIndicator(
                    Modifier.align(
                        Alignment.Center
                    )
                )
            } else {
                isRefreshing.value = false
                isMoreLoading = false
            }
        }
    }

    override fun onViewLoad() {
        super.onViewLoad()
        // The options icon forwards its clicks to the actor.
        turnOnAlternateTheme()
        setRightIcon(R.drawable.ic_options) {
            actor?.onOptionsClick()
        }
    }

    /**
     * Initial intro delivery; it writes the same state as updateIntro, so the header, tabs and
     * follow status recompose from it.
     */
    override fun showIntro(item: IntroItem) {
        introItem.value = item
    }

    override fun updateIntro(item: IntroItem) {
        introItem.value = item
    }

    /**
     * Episodes replace the other two lists, take the new hasMore flag and end any more-loading
     * spinner.
     */
    override fun showEpisodes(list: List<EpisodeItem>, hasMore: Boolean) {
        episodeItemList.replaceWith(list)
        catchupTrackItemList.clear()
        liveMediaItemsList.clear()
        showViewMore.value = hasMore
        isMoreLoading = false
    }

    /**
     * Catchup also clears the message, because a page of tracks means the list is no longer
     * reported empty.
     */
    override fun showCatchup(items: List<TrackItem>, hasMore: Boolean) {
        errorMessage = ""
        catchupTrackItemList.replaceWith(items)
        episodeItemList.clear()
        liveMediaItemsList.clear()
        showViewMore.value = hasMore
        isMoreLoading = false
    }

    override fun showLoading() {
        isMoreLoading = true
    }

    /**
     * The changed track goes to both lists, so it shows up in whichever list is currently
     * displayed.
     */
    override fun update(trackItem: TrackItem) {
        catchupTrackItemList.updateState(trackItem)
        episodeItemList.updateState(trackItem)
    }

    /**
     * The schedule has no paging, so view-more is hidden; isMoreLoading is left unchanged here.
     */
    override fun showSchedule(items: List<MediaItem>) {
        catchupTrackItemList.clear()
        episodeItemList.clear()
        liveMediaItemsList.replaceWith(items)
        showViewMore.value = false
    }

    override fun updateLive(media: MediaItem?) {
        // A null media is ignored, and the list and the view-more flag stay as they were.
        if (media == null) return
        liveMediaItemsList.updateState(media)
        showViewMore.value = false
    }

    /**
     * Related podcasts are kept apart from the three content lists; no show method clears them.
     */
    override fun showRelated(items: List<PodcastItem>) {
        podcastItemsList.replaceWith(items)
    }

    override fun showMessage(messageItem: MessageItem) {
        errorMessage = messageItem.message
    }
}

@Composable
internal fun introHeader(galleries: List<GalleryUIModel>, activity: ProgramActivity, item: IntroItem?, context: Context) {
    ContentContainer {
        ContentPager(pageCount = galleries.size) { Gallery(model = galleries[it]) }
        RenderFollowButton(activity.isFollowed.value) { activity.actor?.onFollowToggle() }
        TabShelf(
            items = item?.buttons.orEmpty().map { TabButtonItem(it.label) { activity.actor?.onButtonClick(it.type) } },
            selectedIndex = activity.selectedTabIndex.intValue.coerceAtLeast(0),
        )
        Spacer(Modifier.height(R.dimen.spacing_24.toDimenRes))
    }
}

/**
 * The message standing for an empty list, and the related podcasts.
 */
@Composable
internal fun introGallery(activity: ProgramActivity, box: BoxScope) {
    // The value returned by SectionTitleContent is invoked with the trailing call to emit its
    // content; the podcast section appears only when the list is non-empty.
    ContentContainer {
        activity.errorMessage.takeIf { it.isNotBlank() }?.let { Text(it, style = labelM200Primary) }
        if (activity.podcastItemsList.isNotEmpty()) {
            SectionTitleContent(R.string.related_podcasts.toStringRes)()
            RenderPodcasts(activity.podcastItemsList) { activity.actor?.onPodcastSelect(it) }
            Spacer(Modifier.height(R.dimen.spacing_24.toDimenRes))
        }
    }
}

@Composable
internal fun episodeItemContent(list: List<EpisodeItem>, activity: ProgramActivity, index: Int) =
    ContentContainer { EpisodeItemContent(list[index], activity)() }

@Composable
internal fun catchupItemContent(list: List<TrackItem>, activity: ProgramActivity, index: Int) =
    ContentContainer { TrackItemContent(list[index], activity)() }

@Composable
internal fun liveItemContent(list: List<MediaItem>, context: Context, activity: ProgramActivity, index: Int) =
    ContentContainer { MediaItemContent(context, list[index], activity)() }

@Composable
internal fun showMoreButton(viewMore: MutableState<Boolean>, activity: ProgramActivity) {
    // The button is hidden while a page is loading, so it and the footer spinner never show
    // together and a second request cannot be started from it.
    if (viewMore.value && !activity.isMoreLoading) ContentContainer { RenderViewMore { activity.actor?.onMoreClick() } }
}

@Composable
internal fun loadingFooter(activity: ProgramActivity) {
    // Shown only while isMoreLoading is true, centred below the list.
    if (activity.isMoreLoading) Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) { ProgressIndicator() }
}

