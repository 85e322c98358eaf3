/*
 * Shows a full player screen as a FrameLayout that hosts a ComposeView, connecting imperative
 * setters to one MutableStateFlow of FullPlayerUiState. The owning PlayerFragment contract and
 * other callers push metadata, progress, timer, auto-play and next-track data, and each setter
 * copies its value into the state. The composable collects that state and recomposes. User input
 * goes out through playerActions; scrubbing and play toggling also change the state locally first.
 * Bottom-sheet callbacks set visibility and alpha, and each full expand re-checks whether cast
 * devices exist, using the CastContext cached when the cast button is composed.
 */
package au.com.raltalin.mobilex.radio.modules.player

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.mediarouter.app.MediaRouteButton

import au.com.raltalin.mobilex.foundation.components.complex.TileContentPadding
import au.com.raltalin.mobilex.foundation.components.foundation.StyledSwitch
import au.com.raltalin.mobilex.foundation.components.foundation.labelM100Secondary
import au.com.raltalin.mobilex.foundation.components.foundation.labelM200Secondary
import au.com.raltalin.mobilex.foundation.components.foundation.toColorRes
import au.com.raltalin.mobilex.foundation.components.foundation.toDimenRes
import au.com.raltalin.mobilex.foundation.components.foundation.toStringRes
import au.com.raltalin.mobilex.foundation.components.simple.Icon
import au.com.raltalin.mobilex.foundation.components.simple.IconButton
import au.com.raltalin.mobilex.foundation.components.simple.IconButtonDisplay
import au.com.raltalin.mobilex.foundation.components.simple.IconButtonSize
import au.com.raltalin.mobilex.foundation.components.simple.IconButtonStyle
import au.com.raltalin.mobilex.foundation.components.simple.ProgressScrubber
import au.com.raltalin.mobilex.foundation.components.simple.ProgressScrubberUIModel
import au.com.raltalin.mobilex.foundation.components.simple.TileImage
import au.com.raltalin.mobilex.player.MediaData
import au.com.raltalin.mobilex.radio.R
import au.com.raltalin.mobilex.radio.media.desc
import au.com.raltalin.mobilex.radio.media.endTime
import au.com.raltalin.mobilex.radio.media.startTime
import au.com.raltalin.mobilex.radio.modules.common.AlignRightToParent
import au.com.raltalin.mobilex.radio.modules.common.RenderFullPlayerControls
import au.com.raltalin.mobilex.radio.modules.common.RenderFullPlayerImageView
import au.com.raltalin.mobilex.radio.modules.common.RenderTrackItem
import au.com.raltalin.mobilex.radio.modules.common.models.MediaType
import au.com.raltalin.mobilex.radio.modules.common.models.PlayerActions
import au.com.raltalin.mobilex.radio.modules.common.models.TrackItem

import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastState
import com.google.android.material.bottomsheet.BottomSheetBehavior

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class FullPlayerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), PlayerFragment.PlayerViewContract {
    /**
     * Each assignment rebuilds every metadata-driven field in one atomic update, and null text
     * fields become empty strings. The seek and skip flags are the inverse of isLive with null
     * treated as live: null metadata gives isLive false and isSeekBarVisible false. A non-live
     * item gives isLive false and the seek bar, skip buttons and options all shown. A live item
     * hides all four.
     */
    override var metadata: MediaData? = null
        set(value) {
            field = value
            _uiState.update {
                it.copy(
                    title = value?.title?.trim() ?: "",
                    subtitle = value?.desc ?: "",
                    label = value?.label ?: "",
                    imageUrl = value?.iconUrl ?: "",
                    startTime = value?.startTime ?: "",
                    endTime = value?.endTime ?: "",
                    isPlaying = value?.playing ?: false,
                    isLive = value?.isLive ?: false,
                    isSeekBarVisible = !(value?.isLive ?: true),
                    isForwardEnabled = !(value?.isLive ?: true),
                    isBackwardEnabled = !(value?.isLive ?: true),
                    isOptionsVisible = !(value?.isLive ?: true)
                )
            }
        }

    /**
     * Mirrors the flag into isTimerActive, so the controls can show whether a sleep timer is
     * running.
     */
    var timerActive: Boolean = false
        set(value) {
            field = value
            if (value) {
                _uiState.update { it.copy(isTimerActive = true) }
            } else {
                _uiState.update { it.copy(isTimerActive = false) }
            }
        }
    /**
     * Pushes the value into isAutoPlayChecked, which the switch in the coming-next section shows.
     * Toggling the switch only reports through onAutoPlayToggle, so the switch changes only after
     * a caller assigns this property.
     */
    var autoPlay: Boolean = false
        set(value) {
            field = value
            _uiState.update { it.copy(isAutoPlayChecked = value) }
        }
    /**
     * Stays null until the cast button is first composed, and checkCast depends on it.
     */
    private var castContext: CastContext? = null
    private var isLoading = false

    // State for all UI elements
    private val _uiState = MutableStateFlow(FullPlayerUiState())
    /**
     * Read-only view of the state, collected by the hosted composition.
     */
    val uiState = _uiState.asStateFlow()

    // Interface for callbacks
    var playerActions: PlayerActions? = null

    /**
     * A non-null value makes the coming-next section and its auto-play switch appear. Null removes
     * them.
     */
    var trackItem: TrackItem? = null
        set(value) {
            field = value
            _uiState.update { it.copy(nextTrackItem = value) }
        }

    /**
     * The content lambda is set up once. collectAsState recomposes it on every state update, so
     * setters never touch views directly.
     */
    init {
        val composeView = ComposeView(context)
        composeView.setContent {
            val state by uiState.collectAsState()
            FullPlayerComposeView(
                state = state,
                onTogglePlay = { playerActions?.onTogglePlay() },
                onScrub = { playerActions?.onScrub(it) },
                onOptionsClick = { playerActions?.onOptionsClick() },
                onBackwardClick = { playerActions?.onBackwardClick() },
                onForwardClick = { playerActions?.onForwardClick() },
                onPlaybackSpeedClick = { playerActions?.onPlaybackSpeedClick() },
                onSleepTimerClick = { playerActions?.onSleepTimerClick() },
                onAutoPlayToggle = { playerActions?.onAutoPlayToggle(it) },
                onItemPlayToggle = { playerActions?.onItemPlayToggle(it) },
                onItemSelect = { playerActions?.onItemSelect(it) }
            )
        }
        addView(composeView)
    }

    /**
     * Stateless apart from two local updates, one in the scrubber and one in the play toggle.
     * Everything else is read from state, and all actions go through the passed lambdas.
     */
    @Composable
    fun FullPlayerComposeView(
        state: FullPlayerUiState,
        onTogglePlay: () -> Unit,
        onScrub: (Int) -> Unit,
        onOptionsClick: () -> Unit,
        onBackwardClick: () -> Unit,
        onForwardClick: () -> Unit,
        onPlaybackSpeedClick: () -> Unit,
        onSleepTimerClick: () -> Unit,
        onAutoPlayToggle: (Boolean) -> Unit,
        onItemPlayToggle: (TrackItem) -> Unit,
        onItemSelect: (TrackItem) -> Unit
    ) {
        Card(
            shape = RoundedCornerShape(
                topStart = R.dimen.padding_large.toDimenRes,
                topEnd = R.dimen.padding_large.toDimenRes
            ), colors = CardDefaults.cardColors(
                containerColor = Color.Transparent, contentColor = Color.Transparent
            )
        ) {
            Column(
                modifier = Modifier.fillMaxHeight()
                    .background(color = R.color.secondaryBackground.toColorRes)
                    .padding(top = R.dimen.padding_small.toDimenRes)
                    .padding(horizontal = R.dimen.spacing_16.toDimenRes),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Icon(iconRes = R.drawable.ic_drag_handle_single_line)
                }
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    // When the cast button is hidden, the 1dp spacer still takes the first slot.
                    // With SpaceBetween, that keeps the options button at the row's right end.
                    if (state.isCastVisible) {
                        MediaRouteButton()
                    } else {
                        Spacer(modifier = Modifier.height(1.dp))
                    }
                    if (state.isOptionsVisible) {
                        TileImage(
                            iconButton = IconButton(
                                iconRes = R.drawable.ic_options,
                                size = IconButtonSize.Small,
                                display = IconButtonDisplay.Dark,
                                style = IconButtonStyle.Transparent,
                                onClick = { onOptionsClick() })
                        )
                    }
                }
                RenderFullPlayerImageView(state = state)
                // Disabled whenever the seek bar is hidden, so live streams cannot be scrubbed.
                ProgressScrubber(
                    modifier = Modifier.padding(
                        vertical = R.dimen.spacing_15.toDimenRes
                    ), model = ProgressScrubberUIModel(
                        progress = state.progress,
                        timeLabels = state.startTime to state.endTime,
                        timeTextStyle = labelM100Secondary,
                        progressColor = R.color.tertiaryLabel.toColorRes,
                        trackColor = colorResource(R.color.divider),
                        isEnabled = state.isSeekBarVisible,
                        onValueChange = {
                            _uiState.update { state -> state.copy(progress = it) }
                            onScrub((it * 100).toInt())
                        },
                        onValueChangeFinished = {})
                )
                Spacer(modifier = Modifier.height(R.dimen.spacing_10.toDimenRes))
                RenderFullPlayerControls(
                    state = state,
                    onPlaybackSpeedClick = onPlaybackSpeedClick,
                    onBackwardClick = onBackwardClick,
                    onTogglePlay = {
                        _uiState.update { it.copy(isPlaying = !it.isPlaying) }
                        onTogglePlay()
                    },
                    onForwardClick = onForwardClick,
                    onSleepTimerClick = onSleepTimerClick
                )
                // The whole coming-next block, with its spacers, label, auto-play switch and track
                // row, depends on a next item being set.
                if (state.nextTrackItem != null) {
                    Spacer(modifier = Modifier.height(R.dimen.spacing_15.toDimenRes))
                    Box(
                        modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center
                    ) {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            Text(
                                R.string.coming_next.toStringRes,
                                style = labelM200Secondary
                            )
                        }
                        AlignRightToParent {
                            Text(
                                R.string.setting_auto_play.toStringRes,
                                style = labelM200Secondary
                            )
                            Spacer(
                                modifier = Modifier.width(
                                    R.dimen.spacing_10.toDimenRes
                                )
                            )
                            // Scaled to 70% so the switch fits the label row.
                            StyledSwitch(
                                switchChecked = state.isAutoPlayChecked,
                                modifier = Modifier.scale(0.7f),
                                onCheckedChange = { onAutoPlayToggle(it) })
                        }
                    }
                    Spacer(modifier = Modifier.height(R.dimen.spacing_15.toDimenRes))
                    RenderTrackItem(
                        isPodcastEpisode = state.nextTrackItem.mediaType == MediaType.PODCAST,
                        item = state.nextTrackItem,
                        tileContentPadding = TileContentPadding.None,
                        backgroundColor = null,
                        onPlayToggle = { it: TrackItem -> onItemPlayToggle(it) },
                        onItemSelect = { it: TrackItem -> onItemSelect(it) },
                    )
                    Spacer(modifier = Modifier.height(R.dimen.spacing_20.toDimenRes))
                }
            }
        }
    }

    @Composable
    fun MediaRouteButton() {
        val context = LocalContext.current
        // The context is cached on every composition so checkCast can later read the cast state.
        castContext = CastContext.getSharedInstance()
        // The factory runs when the view is created, and the cast framework binds the button using
        // the application context. The update block is empty, so recomposition does not
        // reconfigure the button.
        AndroidView(factory = { ctx ->
            MediaRouteButton(ctx).apply {
                CastButtonFactory.setUpMediaRouteButton(context.applicationContext, this)
            }
        }, update = {

        })
    }

    /**
     * Alpha follows the sheet's slide offset, so the player fades in as the sheet rises. A
     * positive offset makes a hidden view visible, but this method never hides it.
     */
    fun animateView(slideOffset: Float) {
        alpha = slideOffset
        if ((visibility != VISIBLE) && (slideOffset > 0)) {
            visibility = VISIBLE
        }
    }

    /**
     * Only the collapsed and expanded states are handled. Dragging, settling and other states
     * leave visibility as it was.
     */
    fun onBottomSheetAction(newState: Int) {
        when (newState) {
            BottomSheetBehavior.STATE_COLLAPSED -> {
                // INVISIBLE keeps the view's layout space while hiding it.
                visibility = INVISIBLE
            }

            BottomSheetBehavior.STATE_EXPANDED -> {
                visibility = VISIBLE
                // Device availability is checked again on each full expand, so changes made while
                // the sheet was closed are picked up.
                checkCast()
            }
        }
    }

    private fun checkCast() {
        // If castContext is still null, noDevices is false, so the cast button is shown. That lets
        // the button compose and populate castContext.
        _uiState.update {
            // The cast button is hidden only when no cast devices are available
            val noDevices = castContext != null && CastState.NO_DEVICES_AVAILABLE == castContext!!.castState
            it.copy(isCastVisible = noDevices.not())
        }
    }

    override fun showUpdate(
        progress: Int, startTime: String?, endTime: String?, sharable: Boolean, isLoading: Boolean
    ) {
        // The qualified name is needed because the parameter shadows the property.
        this@FullPlayerView.isLoading = isLoading
        _uiState.update {
            it.copy(
                progress = progress / 100f,
                startTime = startTime ?: it.startTime,
                endTime = endTime ?: it.endTime,
                isMediaButtonVisible = !isLoading
            )
        }
    }

    fun updatePlaybackSpeedIcon(iconRes: Int?) {
        // A null resource is stored as given, leaving the controls to decide how to show it.
        _uiState.update { it.copy(playbackSpeedIconRes = iconRes) }
    }
}
