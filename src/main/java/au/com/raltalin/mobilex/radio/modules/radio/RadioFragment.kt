/*
 * Drives a Compose radio screen. The injected RadioActor pushes data back through the RadioScene
 * callbacks, such as showStations, showItems, updateMedia and updateStation, and these write into
 * snapshot-state fields. ComposeScreen reads those fields and renders one refreshable list: a
 * header, the on-air card, the station tabs, a section, a divider, the media rows and a footer.
 * onResume first hands any launch payload to the actor and then requests a refresh. Picking a
 * station tab calls resetStates, so the old station's content is gone until the actor sends new
 * data.
 */
package au.com.raltalin.mobilex.radio.modules.radio

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import au.com.raltalin.mobilex.android.getPayload
import au.com.raltalin.mobilex.foundation.components.foundation.RefreshableLazyColumn
import au.com.raltalin.mobilex.foundation.components.foundation.toDimenRes
import au.com.raltalin.mobilex.foundation.components.simple.ProgressIndicator
import au.com.raltalin.mobilex.foundation.components.simple.SectionTitle
import au.com.raltalin.mobilex.foundation.components.simple.Tabs
import au.com.raltalin.mobilex.foundation.utils.getRandomUuid
import au.com.raltalin.mobilex.radio.R
import au.com.raltalin.mobilex.radio.modules.common.BaseFragment
import au.com.raltalin.mobilex.radio.modules.common.Component
import au.com.raltalin.mobilex.radio.modules.common.getArguments
import au.com.raltalin.mobilex.radio.modules.common.models.FilterUiModel
import au.com.raltalin.mobilex.radio.modules.common.models.Media
import au.com.raltalin.mobilex.radio.modules.common.models.MediaItem
import au.com.raltalin.mobilex.radio.modules.common.models.OnAirItem
import au.com.raltalin.mobilex.radio.modules.common.models.TabsItem
import au.com.raltalin.mobilex.radio.modules.radio.model.SectionUiModel
import kotlinx.coroutines.delay
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import unnamed.replaceWith
import unnamed.updateState

class RadioFragment : BaseFragment<RadioActor>(), RadioScene {
    companion object {
        private const val ONAIR_PROGRESS_TICKER: Long = 1000
        private const val MEDIA_CONTROL_ALPHA = 0.7f
    }

    override val layoutRes: Int = -1
    override val compose: Boolean = true

    /**
     * Koin resolves this lazily on first access and passes this fragment as the injection
     * parameter.
     */
    override val actor: RadioActor by inject {
        parametersOf(this)
    }

    /**
     * Everything below is Compose snapshot state, so a write from an actor callback recomposes
     * whatever composable has read it.
     */
    internal val stationsFilterUiModelList = mutableStateListOf<FilterUiModel>()
    /**
     * Recomputed from the selected flags each time the station tabs compose, not set by the
     * callbacks.
     */
    internal val selectedStationIndex = mutableIntStateOf(0)
    internal val tabsItemState = mutableStateOf<TabsItem?>(null)
    internal val sectionAction = mutableStateOf<String?>(null)
    private val onAirItem = mutableStateOf<OnAirItem?>(null)
    private val mediaItemsList = mutableStateListOf<MediaItem>()
    internal val playingStatus = mutableStateOf(false)
    /**
     * ComposeScreen overwrites this on every composition with the on-air item's followed flag, or
     * false if there is no on-air item.
     */
    internal var isFollowed = mutableStateOf(false)
    internal val mediaItemFirstHandler = RadioFragmentMediaSelectHandler(this)
    internal val mediaItemSecondHandler = RadioFragmentFollowToggleHandler(this)

    @Composable
    override fun ComposeScreen() {
        val context = LocalContext.current
        // Set true by a pull gesture and cleared in the branch below the list on any composition
        // where isLoading is false.
        var refreshing by remember { mutableStateOf(false) }
        // Remembers the same state object as playingStatus, so reads here follow later writes to
        // it.
        val isOnAirPlaying by remember { playingStatus }
        // Seeded once from the on-air progress (a percent; the scrubber takes 0 to 1) on first
        // composition; remember has no key, so later changes arrive only through the polling loop
        // below.
        val progressSliderState = remember { mutableFloatStateOf((onAirItem.value?.progress ?: 0) / 100f) }
        // Polls the on-air progress, playing or not, so it moves with the clock
        LaunchedEffect(key1 = onAirItem.value?.id, key2 = isOnAirPlaying, block = {
            while (true) {
                // The loop restarts when the on-air id or the playing flag changes. Each second it
                // copies the item's percent into the scrubber, so a progress of 45 becomes 0.45.
                onAirItem.value?.let {
                    progressSliderState.floatValue = it.progress / 100f
                }
                delay(ONAIR_PROGRESS_TICKER)
            }
        })
        // Written during composition, so the value matches whatever on-air item was current at the
        // last recomposition.
        isFollowed.value = onAirItem.value?.followed ?: false
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.TopStart
        ) {
            RefreshableLazyColumn(
                refreshing = refreshing,
                onRefresh = {
                    refreshing = true
                    actor.onRefresh()
                },
                spacing = R.dimen.spacing_0.toDimenRes
            ) {
                item { RadioFragmentHeader() }
                // The on-air row exists only while an on-air item is set; resetStates and a null
                // from showItems both remove it.
                onAirItem.value?.apply {
                    // Called on the class itself: Compose can't call a class through its function type.
                    item { RadioFragmentOnAirItem(this@apply, this@RadioFragment, playingStatus, progressSliderState)(this) }
                }
                item { RadioFragmentStations() }
                item { RadioFragmentSection() }
                item { RadioFragmentDivider() }
                // The row count is the list size, and RadioItemKey and RadioItemContentType read
                // the same list to give each index its key and content type.
                items(
                    mediaItemsList.size,
                    RadioItemKey({ getRandomUuid() }, mediaItemsList),
                    RadioItemContentType(RadioItemDefaultType, mediaItemsList)
                ) { RadioItemContent(mediaItemsList, context, this@RadioFragment)(this, it) }
                item { RadioFragmentFooter() }
            }
            // The spinner is drawn centred over the list while loading. Once loading ends, the
            // pull-to-refresh indicator is turned off.
            if (isLoading) {
                ProgressIndicator(
                    modifier = Modifier
                        .align(Alignment.Center)
                )
            } else {
                refreshing = false
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The payload is consumed once: arguments are cleared after forwarding, so a later resume
        // does not send it again. An empty payload leaves the arguments in place.
        getArguments()?.apply {
            getPayload(this)?.let {
                if (it.isNotEmpty()) {
                    actor.onParams(it)
                    arguments = null
                }
            }
        }
        // Runs on every resume, whether or not a payload was sent.
        actor.onRefresh()
    }

    @Composable
    private fun RadioFragmentHeader() {
    }

    @Composable
    private fun RadioFragmentStations() {
        // indexOfFirst gives -1 when no filter is selected, and that value goes straight to Tabs
        // as the preselected index.
        selectedStationIndex.intValue = stationsFilterUiModelList.indexOfFirst { filterUiModel ->
            filterUiModel.selected
        }
        Tabs(
            filterList = stationsFilterUiModelList,
            preSelectIndex = selectedStationIndex.intValue,
            colorsStyle = Tabs.ColorsStyle(
                selectedBackground = MaterialTheme.colorScheme.tertiary,
                selectedText = MaterialTheme.colorScheme.onTertiary,
                unselectedText = MaterialTheme.colorScheme.primary,
                unselectedBackground = MaterialTheme.colorScheme.primaryContainer
            ),
            itemProvider = {
                SectionTitle(title = it.name)
            },
            onClick = {
                actor.onStationSelect(it)
                resetStates()
            }
        )
    }

    @Composable
    private fun LazyItemScope.RadioFragmentSection() = with(RadioFragmentItemContent(this@RadioFragment)) { Content() }

    @Composable
    private fun RadioFragmentDivider() {
        Divider(
            Modifier.padding(top = 5.dp, bottom = 2.dp),
            color = Color(0xFF1BAFEA)
        )
    }

    @Composable
    private fun RadioFragmentFooter() {
    }

    override fun showStations(stations: List<FilterUiModel>) {
        stationsFilterUiModelList.replaceWith(stations)
    }

    override fun updateMedia(media: Media) {
        // An OnAirItem replaces the on-air card and its playing flag. Any other Media is merged
        // into the row list by updateState.
        when(media) {
            is OnAirItem -> {
                updateOnAirItem(media)
            }
            else -> {
                mediaItemsList.updateState(media)
            }
        }
    }

    /**
     * After merging the station, the actor is asked to select it if no media row matches its
     * channel name. With an empty row list, indexOfFirst returns -1, so the select call is always
     * made.
     */
    override fun updateStation(station: FilterUiModel) {
        stationsFilterUiModelList.updateState(station)
        if (mediaItemsList.toList().indexOfFirst { mediaItem ->
                mediaItem.channelName == station.channel?.name
            } == -1) {
            actor.onStationSelect(station)
        }
    }

    /**
     * Replaces the whole screen content at once. A null section clears the section action, and a
     * null onAir removes the on-air card.
     */
    override fun showItems(onAir: OnAirItem?, items: List<MediaItem>, section: SectionUiModel?, tabsItem: TabsItem?) {
        updateOnAirItem(onAir)
        this.tabsItemState.value = tabsItem
        this.sectionAction.value = section?.action
        mediaItemsList.replaceWith(items)
    }

    private fun updateOnAirItem(onAirItem: OnAirItem?) {
        this.onAirItem.value = onAirItem
        // A missing on-air item counts as not playing.
        playingStatus.value = onAirItem?.isPlaying ?: false
    }

    override fun showTimeline(payload: Map<String, Any>) {
        // Opens the Timeline component, with the given payload added to its arguments.
        navigate(Component.Timeline.getArguments().with(payload))
    }

    internal fun resetStates() {
        tabsItemState.value = null
        sectionAction.value = null
        mediaItemsList.clear()
        onAirItem.value = null
        playingStatus.value = false
    }
}
