/*
 * Renders the sleep timer as a Compose screen that is also the TimerScene its actor drives. The
 * actor's scene calls write into mutableStateOf fields that ComposeScreen reads, so each write
 * recomposes the view, while taps, dial drags and button clicks go back through actor methods. Two
 * panels share one Box and swap on isTimerActivated: a list of options with a start button, and a
 * circular dial showing the remaining time, an optional estimate badge and up to two action
 * buttons.
 */
package au.com.raltalin.mobilex.radio.modules.timer

import android.os.Bundle
import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.platform.LocalContext
import au.com.raltalin.mobilex.foundation.components.complex.Tile
import au.com.raltalin.mobilex.foundation.components.complex.TileContentPadding
import au.com.raltalin.mobilex.foundation.components.complex.TileCornerType
import au.com.raltalin.mobilex.foundation.components.complex.TileElementsSpacing
import au.com.raltalin.mobilex.foundation.components.complex.TileUIModel
import au.com.raltalin.mobilex.foundation.components.complex.VisualAsset
import au.com.raltalin.mobilex.foundation.components.complex.VisualAssetType
import au.com.raltalin.mobilex.foundation.components.foundation.labelM1000Primary
import au.com.raltalin.mobilex.foundation.components.foundation.labelM200Primary
import au.com.raltalin.mobilex.foundation.components.foundation.labelM200PrimaryActionMedium
import au.com.raltalin.mobilex.foundation.components.foundation.labelM200PrimaryMedium
import au.com.raltalin.mobilex.foundation.components.foundation.labelM200Secondary
import au.com.raltalin.mobilex.foundation.components.foundation.labelM300Primary
import au.com.raltalin.mobilex.foundation.components.foundation.toColorRes
import au.com.raltalin.mobilex.foundation.components.foundation.toDimenRes
import au.com.raltalin.mobilex.foundation.components.foundation.toStringRes
import au.com.raltalin.mobilex.foundation.components.simple.BadgeData
import au.com.raltalin.mobilex.foundation.components.simple.BadgeDisplay
import au.com.raltalin.mobilex.foundation.components.simple.BadgeIconSize
import au.com.raltalin.mobilex.foundation.components.simple.BadgeView
import au.com.raltalin.mobilex.foundation.components.simple.ButtonDisplay
import au.com.raltalin.mobilex.foundation.components.simple.ButtonSize
import au.com.raltalin.mobilex.foundation.components.simple.ButtonStyle
import au.com.raltalin.mobilex.foundation.components.simple.ButtonUIModel
import au.com.raltalin.mobilex.foundation.components.simple.TextButton
import au.com.raltalin.mobilex.foundation.components.simple.TileImageSize
import au.com.raltalin.mobilex.android.view.RecyclerUtils
import au.com.raltalin.mobilex.radio.R
import au.com.raltalin.mobilex.radio.composables.toolbarHeightDp
import au.com.raltalin.mobilex.radio.modules.common.NestedFragment
import au.com.raltalin.mobilex.radio.modules.timer.model.TimerItem
import io.github.ningyuv.circularseekbar.CircularSeekbarView
import kotlin.math.roundToInt
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * The dial works on a 0 to 1 fraction, while the actor exchanges whole percentages from 0 to 100;
 * the multiplier converts between them in both directions.
 */
private const val SEEK_PROGRESS_MIN = 0f
private const val SEEK_PROGRESS_MAX = 1f
private const val SEEK_PERCENT_MIN = 0
private const val SEEK_PERCENT_MAX = 100
private const val SEEK_PERCENT_MULTIPLIER = 100f

/**
 * Ratio of the drawn thumb's size to the dial's handler radius; a radius of 8 gives a thumb 20
 * pixels square.
 */
private const val THUMB_SCALE_FACTOR = 2.5f

internal class TimerFragment(bundle: Bundle? = null) : NestedFragment<TimerActor>(bundle), TimerScene,
    RecyclerUtils.Delegate<TimerItem> {

    /**
     * Koin passes this fragment as the TimerScene parameter of the timerModule factory, which
     * builds the TimerActor around a wrapper taken from this fragment's view model store when it
     * has one.
     */
    override val actor: TimerActor by inject { parametersOf(this) }

    override val layoutRes = -1

    override val compose = true

    /**
     * Each field below is Compose state, so the actor's scene calls that assign them cause
     * ComposeScreen to redraw; timerItems feeds the option list.
     */
    private var timerItems by mutableStateOf<List<TimerItem>>(emptyList())

    private var isTimerActivated by mutableStateOf(false)

    private var seekProgress by mutableStateOf(0f)

    private var remainingDuration by mutableStateOf("")

    /**
     * A null or empty value hides the estimate badge, and the empty default keeps it hidden until
     * updateTimer supplies text.
     */
    private var estimatedDuration: String? by mutableStateOf("")

    private var primaryButtonText by mutableStateOf("")

    /**
     * A null or empty value hides the secondary button; in autoEnd mode the actor passes no
     * secondary text, so it becomes null.
     */
    private var secondaryButtonText: String? by mutableStateOf("")

    /**
     * Index of the checked option in timerItems. The default -1, which is also what indexOfFirst
     * returns when no item is selected, leaves every check icon tinted in the background colour.
     */
    private var selectedIndex by mutableStateOf(-1)

    private val tweenAnimationDuration = 200

    @Composable
    override fun ComposeScreen() {
        val spacing12 = R.dimen.spacing_12.toDimenRes
        val spacing16 = R.dimen.spacing_16.toDimenRes

        // Added to the 16 spacing as bottom padding of both button rows, so the buttons sit above
        // that toolbar height.
        val bottomPaddingToAnchor = toolbarHeightDp()

        // Load the thumb drawable once and keep it across recompositions
        val context = LocalContext.current
        val thumb = remember {
            AppCompatResources.getDrawable(context, R.drawable.seek_thumb)
        }

        Column {

            Text(
                text = R.string.sleep_timer_desc.toStringRes,
                modifier = Modifier.padding(R.dimen.spacing_16.toDimenRes),
                style = labelM200Secondary
            )

            // Both panels are stacked in this Box, and their visible flags are opposites, so
            // exactly one remains once its animation ends.
            Box (
                modifier = Modifier.fillMaxSize().padding(horizontal = spacing16)
            ) {

                // The option list slides in from and out to the left, offset by minus its full
                // width, over 200 ms. This is opposite to the timer panel, so the swap looks like
                // one horizontal slide.
                androidx.compose.animation.AnimatedVisibility(
                    visible = !isTimerActivated,
                    enter = slideInHorizontally(tween(tweenAnimationDuration), { -it }),
                    exit = slideOutHorizontally(tween(tweenAnimationDuration), { -it }),
                ) {

                    Box (
                        modifier = Modifier.fillMaxSize()
                    ) {

                        LazyColumn(
                            modifier = Modifier.fillMaxHeight(),
                        ) {
                            // Items are keyed by their text, so option texts must be distinct,
                            // because Compose lazy lists reject duplicate keys. A tap sets
                            // selectedIndex before telling the actor, so the check moves at once.
                            itemsIndexed(
                                timerItems,
                                key = { _, item -> item.text }
                            ) { index, option ->

                                Tile(
                                    tileUIModelList = arrayListOf(
                                        TileUIModel(
                                            title = option.text,
                                            titleStyle = labelM300Primary,
                                            rightVisualAsset = VisualAsset(
                                                visualAssetType = VisualAssetType.Icon,
                                                iconRes = R.drawable.ic_check,
                                                iconTint = (
                                                    if (index == selectedIndex) R.color.themeColour
                                                    else R.color.secondaryBackground
                                                ).toColorRes,
                                                tileImageSize = TileImageSize.Pico
                                            )
                                        )
                                    ),
                                    backgroundColor = R.color.secondaryBackground.toColorRes,
                                    cornerType = TileCornerType.Medium,
                                    contentPadding = TileContentPadding.Large,
                                    elementsSpacing = TileElementsSpacing.Large,
                                    onClick = {
                                        selectedIndex = index
                                        actor?.onSelect(index)
                                    }
                                )

                                Spacer(modifier = Modifier.height(R.dimen.spacing_10.toDimenRes))

                            }
                        }

                        // This row is aligned to the bottom of the Box on top of the list, and its
                        // primary background covers the list items behind it.
                        Row(
                            modifier = Modifier
                                .align(Alignment.BottomCenter)
                                .background(R.color.primaryBackground.toColorRes)
                                .fillMaxWidth()
                                .padding(top = spacing16, bottom = bottomPaddingToAnchor + spacing16),
                            horizontalArrangement = Arrangement.spacedBy(spacing12),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Setting isTimerActivated here swaps the panels at once. The actor
                            // then marks the change as manual and starts ticking, and its later
                            // showTimer call sets the same flag again.
                            TextButton(
                                modifier = Modifier.fillMaxWidth(),
                                model = ButtonUIModel(
                                    text = R.string.button_start.toStringRes,
                                    textStyle = labelM200PrimaryActionMedium,
                                    buttonStyle = ButtonStyle.Solid,
                                    buttonDisplay = ButtonDisplay.Dark,
                                    buttonSize = ButtonSize.Large
                                ),
                                onClick = {
                                    isTimerActivated = true
                                    actor?.onStartClick()
                                }
                            )
                        }

                    }

                }

                // The timer panel enters and leaves on the right side over the same 200 ms.
                androidx.compose.animation.AnimatedVisibility(
                    visible = isTimerActivated,
                    enter = slideInHorizontally(tween(tweenAnimationDuration), { it }),
                    exit = slideOutHorizontally(tween(tweenAnimationDuration), { it }),
                ) {

                    Column (
                        modifier = Modifier.fillMaxSize()

                    ) {

                        // Weight 1 gives the dial all the height above the button row, and centred
                        // alignment draws the time text over the middle of the dial.
                        Box(
                            modifier = Modifier
                                .weight(weight = 1f)
                                .fillMaxWidth(),
                            contentAlignment = Alignment.Center
                        ) {
                            // A drag is clamped to 0..1 and stored so the dial follows the finger,
                            // then sent to the actor as a rounded percentage. For example, 0.426
                            // becomes 43, and 1.2 is clamped to 1 and sent as 100.
                            CircularSeekbarView(
                                value = seekProgress,
                                onValueChange = {
                                    seekProgress = it.coerceIn(SEEK_PROGRESS_MIN, SEEK_PROGRESS_MAX)
                                    actor?.onScrub((seekProgress * SEEK_PERCENT_MULTIPLIER).roundToInt().coerceIn(SEEK_PERCENT_MIN, SEEK_PERCENT_MAX))
                                },
                                modifier = Modifier
                                    .padding(R.dimen.spacing_32.toDimenRes),
                                activeColor = R.color.secondaryLabel.toColorRes,
                                progressFillColor = R.color.themeColour.toColorRes,
                                backgroundFillColor = R.color.secondaryBackground.toColorRes,
                                progressBarThickness = R.dimen.spacing_4.toDimenRes,
                                progressBarRoundCap = true,
                                handlerRadius = R.dimen.spacing_8.toDimenRes,
                                drawHandler = { center, handlerRadius, _, value ->
                                    thumb?.let {
                                        // The thumb is a square handlerRadius times 2.5 wide,
                                        // centred on the handle; if the drawable failed to load,
                                        // nothing is drawn. Integer halving trims odd sizes, so a
                                        // size of 21 gives 10 on each side and a thumb 20 wide.
                                        val handlerSize = (handlerRadius * THUMB_SCALE_FACTOR).roundToInt()
                                        thumb.setBounds(
                                            center.x.roundToInt() - (handlerSize / 2),
                                            center.y.roundToInt() - (handlerSize / 2),
                                            center.x.roundToInt() + (handlerSize / 2),
                                            center.y.roundToInt() + (handlerSize / 2),
                                        )
                                        // Drawables paint on an Android canvas, so the Compose
                                        // canvas is unwrapped with nativeCanvas.
                                        thumb.draw(drawContext.canvas.nativeCanvas)
                                    }
                                }
                            )

                            Column {

                                Text(
                                    text = remainingDuration,
                                    style = labelM1000Primary
                                    )

                                // The badge and its spacer appear only when the actor sent a
                                // non-empty estimate.
                                if (!estimatedDuration.isNullOrEmpty()) {
                                    Spacer(modifier = Modifier.height(R.dimen.spacing_8.toDimenRes))
                                    BadgeView(
                                        model = BadgeData(
                                            text = estimatedDuration,
                                            iconRes = R.drawable.ic_sleep,
                                            iconSize = BadgeIconSize.Pico,
                                            textStyle = labelM200Primary.copy(
                                                color = R.color.themeColour.toColorRes
                                            ),
                                            iconTintRes = R.color.themeColour,
                                            display = BadgeDisplay.Transparent
                                        )
                                    )
                                }

                            }

                        }

                        // Each visible button has weight 1, so two buttons split the width evenly
                        // and a single button fills the row.
                        Row(
                            modifier = Modifier
                                .background(R.color.primaryBackground.toColorRes)
                                .fillMaxWidth()
                                .padding(top = spacing16, bottom = bottomPaddingToAnchor + spacing16),
                            horizontalArrangement = Arrangement.spacedBy(R.dimen.spacing_8.toDimenRes),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // In autoEnd mode the actor sends no secondary text, which leaves only
                            // the primary stop button; otherwise this shows stop beside pause or
                            // resume.
                            if (!secondaryButtonText.isNullOrEmpty()) {
                                TextButton(
                                    modifier = Modifier.weight(1f),
                                    model = ButtonUIModel(
                                        text = secondaryButtonText ?: "",
                                        textStyle = labelM200PrimaryMedium,
                                        buttonStyle = ButtonStyle.Outline,
                                        buttonDisplay = ButtonDisplay.Transparent,
                                        buttonSize = ButtonSize.Large
                                    ),
                                    onClick = {
                                        actor?.onSecondaryClick()
                                    }
                                )
                            }

                            // The text stays empty until the first updateTimer call, so no primary
                            // button shows before the wrapper's first update.
                            if (primaryButtonText.isNotEmpty()) {
                                TextButton(
                                    modifier = Modifier.weight(1f),
                                    model = ButtonUIModel(
                                        text = primaryButtonText,
                                        textStyle = labelM200PrimaryActionMedium,
                                        buttonStyle = ButtonStyle.Solid,
                                        buttonDisplay = ButtonDisplay.Dark,
                                        buttonSize = ButtonSize.Large
                                    ),
                                    onClick = {
                                        actor?.onPrimaryClick()
                                    }
                                )
                            }
                        }

                    }
                }

            }

        }
    }

    /**
     * Switches back to the option list and takes the checked row from the items' selected flags,
     * which replaces any selection made by a local tap.
     */
    override fun showOptions(items: List<TimerItem>, manually: Boolean) {
        timerItems = items
        isTimerActivated = false
        selectedIndex = items.indexOfFirst { it.selected }
    }

    /**
     * Only swaps to the timer panel; the dial, time and buttons are filled by updateTimer.
     */
    override fun showTimer(adjustable: Boolean, manually: Boolean) {
        isTimerActivated = true
    }

    override fun updateOption(item: TimerItem) { }

    override fun updateTimer(
        progress: Int,
        estimation: String?,
        duration: String,
        primaryText: String,
        secondaryText: String?
    ) {
        // Converts the percentage back to a dial fraction, the inverse of onValueChange, so 43
        // becomes 0.43.
        seekProgress = progress / SEEK_PERCENT_MULTIPLIER
        remainingDuration = duration
        estimatedDuration = estimation
        primaryButtonText = primaryText
        secondaryButtonText = secondaryText
    }

}
