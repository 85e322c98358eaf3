/*
 * Renders a Compose screen of mixed content sections and sends every tap, toggle and
 * pull-to-refresh to the injected MineActor. The actor feeds data back through the MineScene
 * methods. showSpinner empties the section list, showContent appends to it, and updateTrack,
 * updateMedia and updateChannel swap single items inside sections that already exist. The only
 * shared state is contentSectionsList, a snapshot list. ComposeScreen reads it, so every clear or
 * addAll makes the screen recompose. Section titles drive the headers, and the runtime type of
 * each section picks its body renderer.
 */
package au.com.raltalin.mobilex.radio.modules.mine

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import au.com.raltalin.mobilex.foundation.components.complex.TileContentPadding
import au.com.raltalin.mobilex.foundation.components.foundation.RefreshableLazyColumn
import au.com.raltalin.mobilex.foundation.components.foundation.toColorRes
import au.com.raltalin.mobilex.foundation.components.foundation.toDimenRes
import au.com.raltalin.mobilex.foundation.components.foundation.labelM700PrimaryBold
import au.com.raltalin.mobilex.foundation.components.simple.ProgressIndicator
import au.com.raltalin.mobilex.foundation.components.simple.SectionHeader
import au.com.raltalin.mobilex.radio.R
import au.com.raltalin.mobilex.radio.modules.common.BaseFragment
import au.com.raltalin.mobilex.radio.modules.common.RenderChannelItem
import au.com.raltalin.mobilex.radio.modules.common.RenderMediaItem
import au.com.raltalin.mobilex.radio.modules.common.RenderPanelSection
import au.com.raltalin.mobilex.radio.modules.common.RenderPodcasts
import au.com.raltalin.mobilex.radio.modules.common.RenderPromo
import au.com.raltalin.mobilex.radio.modules.common.RenderTrackItem
import au.com.raltalin.mobilex.radio.modules.common.models.ChannelItem
import au.com.raltalin.mobilex.radio.modules.common.models.ChannelsSection
import au.com.raltalin.mobilex.radio.modules.common.models.ContentSection
import au.com.raltalin.mobilex.radio.modules.common.models.Media
import au.com.raltalin.mobilex.radio.modules.common.models.MediaItem
import au.com.raltalin.mobilex.radio.modules.common.models.MediaSection
import au.com.raltalin.mobilex.radio.modules.common.models.MediaType
import au.com.raltalin.mobilex.radio.modules.common.models.PanelSection
import au.com.raltalin.mobilex.radio.modules.common.models.PodcastsSection
import au.com.raltalin.mobilex.radio.modules.common.models.PromoSection
import au.com.raltalin.mobilex.radio.modules.common.models.TrackItem
import au.com.raltalin.mobilex.radio.modules.common.models.TracksSection
import au.com.raltalin.mobilex.radio.modules.common.models.mediaId
import au.com.raltalin.mobilex.radio.modules.main.MainScene
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class MineFragment : BaseFragment<MineActor>(), MineScene {
    override val compose: Boolean = true
    override val layoutRes: Int = 0
    /**
     * Koin resolves the actor lazily on first access and passes this fragment as its construction
     * parameter, so the actor can call back into the MineScene methods below.
     */
    override val actor: MineActor by inject { parametersOf(this) }
    /**
     * Set only in onAttach, and only when the host context implements MainScene; otherwise it
     * stays null and showChannel does nothing.
     */
    private var mainScene: MainScene? = null
    /**
     * Reads of this snapshot list during composition are tracked, so mutating it from the scene
     * methods is enough to redraw the list without any extra signal.
     */
    private val contentSectionsList = mutableStateListOf<ContentSection>()

    @Composable
    override fun ComposeScreen() {
        val context = LocalContext.current
        // The flag is remembered across recompositions. It turns true when the user pulls and
        // false again once loading is over, as handled at the bottom of the Box.
        val refreshing = remember { mutableStateOf(false) }

        Box(contentAlignment = Alignment.TopStart) {
            // While the list is empty no list is drawn at all, so only the progress indicator, if
            // loading, can appear.
            if (contentSectionsList.isNotEmpty()) {
                RefreshableLazyColumn(
                    refreshing = refreshing.value,
                    onRefresh = {
                        refreshing.value = true
                        actor?.onRefresh()
                    }
                ) {
                    // Keys join the index with the title, or with the hash code when there is no
                    // title. For example, index 2 titled "Recent" gives "2:Recent". The index
                    // prefix keeps two sections with the same title from colliding.
                    itemsIndexed(
                        contentSectionsList,
                        key = { index, section -> "$index:${section.title ?: section.hashCode()}" }
                    ) { index, section ->
                        val spacing = (if (index == 0) R.dimen.spacing_16 else R.dimen.spacing_48).toDimenRes

                        SectionHeaderIfNeeded(
                            section,
                            spacing,
                            onViewEpisodes = { title -> actor?.onViewEpisodes(title) },
                            onViewCatchup = { title -> actor?.onViewCatchup(title) },
                            onSelect = { actor?.onMediaSelect(null) }
                        )
                        SectionBody(context, section, R.dimen.spacing_4.toDimenRes, actor)
                    }
                }
            }
            // This assignment runs during composition. Whenever isLoading is false, the refresh
            // flag is cleared, which ends the pull-to-refresh indicator after the actor has
            // finished reloading.
            if (isLoading) ProgressIndicator(modifier = Modifier.align(Alignment.Center)) else refreshing.value = false
        }
    }

    @Composable
    private fun SectionHeaderIfNeeded(
        section: ContentSection,
        spacing: Dp,
        onViewEpisodes: (String) -> Unit,
        onViewCatchup: (String) -> Unit,
        onSelect: () -> Unit
    ) {
        // Sections without a title get no header and none of the spacing around it, so their body
        // follows the previous section directly.
        section.title?.let { headerText ->
            Spacer(modifier = Modifier.height(spacing))
            SectionHeader(
                headerText,
                textStyle = labelM700PrimaryBold,
                actionIcon = if (section.hasAction) R.drawable.ic_arrow_forward else null,
                actionTint = R.color.secondaryLabel.toColorRes,
                isHeading = true,
                onClick = if (section.hasAction) {
                    {
                        when (section) {
                            is TracksSection -> {
                                // The destination comes from the first item alone. A tracks
                                // section whose first item is a PODCAST opens episodes and a
                                // CATCHUP one opens catch-up. Empty or null items, or any other
                                // type, fall back to onSelect.
                                when (section.items?.firstOrNull()?.mediaType) {
                                    MediaType.PODCAST -> onViewEpisodes(headerText)

                                    MediaType.CATCHUP -> onViewCatchup(headerText)

                                    else -> onSelect()
                                }
                            }

                            else -> onSelect()
                        }
                    }
                } else {
                    null
                }
            )
            Spacer(modifier = Modifier.height(R.dimen.spacing_16.toDimenRes))
        }
    }

    @Composable
    private fun SectionBody(context: Context, section: ContentSection, spacing: Dp, actor: MineActor?) {
        // spacedBy puts the given gap only between the children, so a single-item section gets
        // none.
        Column(
            verticalArrangement = Arrangement.spacedBy(spacing),
            horizontalAlignment = Alignment.Start
        ) {
            when (section) {
                is PanelSection -> RenderPanelSection(section.item, context)

                is PromoSection -> {
                    // The promo gets its own 48 above and 16 below, on top of the column spacing,
                    // which sets it apart from the surrounding sections.
                    Spacer(modifier = Modifier.height(R.dimen.spacing_48.toDimenRes))
                    RenderPromo(section.item) { actor?.onPromoClick(section.item) }
                    Spacer(modifier = Modifier.height(R.dimen.spacing_16.toDimenRes))
                }

                is PodcastsSection -> {
                    // Null items render as an empty list, and showText decides whether podcast
                    // labels are drawn.
                    RenderPodcasts(section.items.orEmpty(), isLabelEnabled = section.showText) {
                        actor?.onPodcastClick(it)
                    }
                }

                is TracksSection -> {
                    section.items.orEmpty().forEach {
                        // Podcast episodes use large tile padding and every other track uses
                        // small, and this same rule is repeated for tracks inside MediaSection.
                        val isPodcast = it.mediaType == MediaType.PODCAST
                        RenderTrackItem(
                            isPodcastEpisode = isPodcast,
                            item = it,
                            tileContentPadding = if (isPodcast) TileContentPadding.Large else TileContentPadding.Small,
                            onPlayToggle = { actor?.onTrackToggle(it) },
                            onItemSelect = { actor?.onTrackClick(it) }
                        )
                    }
                }

                is MediaSection -> {
                    section.items.orEmpty().forEach {
                        // TrackItem and ChannelItem are checked before the MediaItem branch. If
                        // either type also matches MediaItem, it still gets its own renderer.
                        when (it) {
                            is TrackItem -> {
                                val isPodcast = it.mediaType == MediaType.PODCAST
                                RenderTrackItem(
                                    isPodcastEpisode = isPodcast,
                                    item = it,
                                    tileContentPadding = if (isPodcast) TileContentPadding.Large else TileContentPadding.Small,
                                    onPlayToggle = { actor?.onTrackToggle(it) },
                                    onItemSelect = { actor?.onTrackClick(it) }
                                )
                            }

                            is ChannelItem -> {
                                // Keying on isPlaying as well as id gives the channel row a new
                                // identity whenever playback state flips, which throws away any
                                // state remembered inside RenderChannelItem.
                                key(it.id, it.isPlaying) {
                                    RenderChannelItem(item = it, onPlayToggle = {
                                        actor?.onPlayClick(it)
                                    }, onItemSelect = {
                                        actor?.onMediaSelect(it)
                                    }, onMediaFinished = {
                                        actor?.onMediaFinish(it)
                                    })
                                }
                            }

                            is MediaItem -> {
                                RenderMediaItem(
                                    context = context,
                                    item = it,
                                    color = (if (it.isLiveNow) R.color.neutral_900 else R.color.primaryBackground).toColorRes,
                                    isLiveChannel = it.isLiveNow,
                                    onPlayToggle = {
                                        actor?.onPlayClick(it)
                                    }, onItemSelect = {
                                        actor?.onMediaSelect(it)
                                    }, onMediaFinished = {
                                        actor?.onMediaFinish(it)
                                    }, onFollowToggle = {
                                        actor?.onFollowToggle(
                                            it
                                        )
                                    }
                                )
                            }

                            else -> {}
                        }
                    }
                }

                is ChannelsSection -> section.items.orEmpty().forEach {
                    RenderChannelItem(item = it, onPlayToggle = {
                        actor?.onPlayClick(it)
                    }, onItemSelect = {
                        actor?.onMediaSelect(it)
                    }, onMediaFinished = {
                        actor?.onMediaFinish(it)
                    })
                }
            }
        }
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A safe cast, so a host that is not a MainScene leaves mainScene null instead of
        // throwing.
        mainScene = context as? MainScene
    }

    override fun updateTrack(item: TrackItem) {
        var sectionsChanged = false
        // The map runs over a toList copy, so the live state list is not touched until the single
        // replace at the end.
        val updatedList = contentSectionsList.toList().map {
            when (it) {
                is TracksSection -> {
                    // Tracks sections match on mediaId(). For example, items [A, B] and an update
                    // whose mediaId equals B's give [A, update].
                    val updatedItems = it.items.orEmpty().map { track ->
                        if (track.mediaId() == item.mediaId()) item else track
                    }
                    // The new list is compared with list equality. If every swapped element equals
                    // the old one, the section instance is kept and does not count as a change.
                    if (updatedItems != it.items.orEmpty()) {
                        sectionsChanged = true
                        it.copy(items = updatedItems)
                    } else {
                        it
                    }
                }

                is MediaSection -> {
                    // Here a match is found by comparing id instead of mediaId(). Any match marks
                    // the section as changed, even when the new item equals the old one.
                    var foundItem = false
                    val updatedItems = it.items.orEmpty().map { media ->
                        when (media) {
                            is TrackItem -> {
                                if (media.id == item.id) {
                                    foundItem = true
                                    item
                                } else {
                                    media
                                }
                            }

                            else -> {
                                media
                            }
                        }
                    }
                    if (foundItem) {
                        sectionsChanged = true
                        it.copy(items = updatedItems)
                    } else {
                        it
                    }
                }

                else -> {
                    it
                }
            }
        }
        // The state list is replaced only when at least one section changed, which avoids
        // recomposing for updates that match nothing.
        if (sectionsChanged) {
            contentSectionsList.clear()
            contentSectionsList.addAll(updatedList)
        }
    }

    override fun updateMedia(item: Media) {
        var sectionsChanged = false
        val updatedList = contentSectionsList.toList().map {
            when (it) {
                is TracksSection -> {
                    // A non-track item leaves tracks sections untouched, because only TrackItem
                    // entries live there.
                    if (item is TrackItem) {
                        val updatedItems = it.items.orEmpty().map { track ->
                            if (track.mediaId() == item.mediaId()) item else track
                        }
                        if (updatedItems != it.items.orEmpty()) {
                            sectionsChanged = true
                            it.copy(items = updatedItems)
                        } else {
                            it
                        }
                    } else {
                        it
                    }
                }

                is MediaSection -> {
                    var foundItem = false
                    val updatedItems = it.items.orEmpty().map { media ->
                        when {
                            // An entry is replaced only when both sides are the same kind and the
                            // ids match. A TrackItem and a ChannelItem that share an id are left
                            // alone, and so are plain MediaItem entries.
                            media is TrackItem && item is TrackItem && media.id == item.id -> {
                                foundItem = true
                                item
                            }

                            media is ChannelItem && item is ChannelItem && media.id == item.id -> {
                                foundItem = true
                                item
                            }

                            else -> media
                        }
                    }
                    if (foundItem) {
                        sectionsChanged = true
                        it.copy(items = updatedItems)
                    } else {
                        it
                    }
                }

                else -> {
                    it
                }
            }
        }
        if (sectionsChanged) {
            contentSectionsList.clear()
            contentSectionsList.addAll(updatedList)
        }
    }

    /**
     * Only MediaSection entries are searched, so channels listed in a ChannelsSection are not
     * updated by this method.
     */
    override fun updateChannel(item: ChannelItem) {
        var sectionsChanged = false
        val updatedList = contentSectionsList.toList().map {
            when (it) {
                is MediaSection -> {
                    var foundItem = false
                    // Every ChannelItem whose id matches is replaced, so a channel that appears
                    // more than once in a section is updated in every place.
                    val updatedItems = it.items.orEmpty().map { media ->
                        when {
                            media is ChannelItem && media.id == item.id -> {
                                foundItem = true
                                item
                            }

                            else -> media
                        }
                    }
                    if (foundItem) {
                        sectionsChanged = true
                        it.copy(items = updatedItems)
                    } else {
                        it
                    }
                }

                else -> {
                    it
                }
            }
        }
        if (sectionsChanged) {
            contentSectionsList.clear()
            contentSectionsList.addAll(updatedList)
        }
    }

    override fun showChannel(payload: Map<String, Any>) {
        // Hands the payload to the host scene with tab index 2. This is a no-op when the host is
        // not a MainScene.
        mainScene?.showTab(2, payload)
    }

    override fun showSpinner(initially: Boolean) {
        super.showSpinner(initially)
        // Clearing the list when the spinner shows hides the old sections and makes the later
        // showContent start from an empty list.
        contentSectionsList.clear()
    }

    override fun showContent(contentSectionList: List<ContentSection>) {
        // The new sections are appended, not swapped in. Two calls without a showSpinner between
        // them show the sections twice.
        contentSectionsList.addAll(contentSectionList)
    }

    override fun showEmpty(message: String, offline: Boolean) {

    }
}
