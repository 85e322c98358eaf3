/*
 * Renders the on-air card as an object that can stand wherever a composable lambda is expected,
 * built for one OnAirItem. The play button shows statusState and the scrubber shows progressState,
 * while dragging writes progressState back. The play and follow taps flip the fragment's
 * playingStatus and isFollowed states, then call the fragment's actor. Reading these states during
 * composition makes a change of any of them redraw the card. The options button, and each of play
 * and follow, passes the same OnAirItem to the actor.
 */
package au.com.raltalin.mobilex.radio.modules.radio

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign

import au.com.raltalin.mobilex.foundation.components.complex.MediaControlButton
import au.com.raltalin.mobilex.foundation.components.complex.MediaControlButtonSize
import au.com.raltalin.mobilex.foundation.components.complex.MediaControlButtonUIModel
import au.com.raltalin.mobilex.foundation.components.foundation.ComposableCard
import au.com.raltalin.mobilex.foundation.components.foundation.labelM100PrimaryBold
import au.com.raltalin.mobilex.foundation.components.foundation.labelM100Secondary
import au.com.raltalin.mobilex.foundation.components.foundation.labelM200Secondary
import au.com.raltalin.mobilex.foundation.components.foundation.labelM700PrimaryBold
import au.com.raltalin.mobilex.foundation.components.foundation.toColorRes
import au.com.raltalin.mobilex.foundation.components.foundation.toDimenRes
import au.com.raltalin.mobilex.foundation.components.foundation.toStringRes
import au.com.raltalin.mobilex.foundation.components.simple.BadgeContentPadding
import au.com.raltalin.mobilex.foundation.components.simple.BadgeData
import au.com.raltalin.mobilex.foundation.components.simple.BadgeDisplay
import au.com.raltalin.mobilex.foundation.components.simple.IconButton
import au.com.raltalin.mobilex.foundation.components.simple.IconButtonDisplay
import au.com.raltalin.mobilex.foundation.components.simple.IconButtonStyle
import au.com.raltalin.mobilex.foundation.components.simple.Lottie
import au.com.raltalin.mobilex.foundation.components.simple.ProgressScrubber
import au.com.raltalin.mobilex.foundation.components.simple.ProgressScrubberUIModel
import au.com.raltalin.mobilex.foundation.components.simple.TileImage
import au.com.raltalin.mobilex.radio.R
import au.com.raltalin.mobilex.radio.modules.common.RenderFollowButton
import au.com.raltalin.mobilex.radio.modules.common.models.OnAirItem

/**
 * The on-air card: the program's round artwork under a play/stop button, an options button at the
 * top end, the live badge over the program's progress with its start and end times, then the
 * title, subtitle, program line and, for a followable program, the follow button. Play and follow
 * flip their state at once, before the actor hears of the tap.
 */
internal class RadioFragmentOnAirContent(
    private val onAirItem: OnAirItem,
    private val fragment: RadioFragment,
    private val statusState: MutableState<Boolean>,
    private val progressState: MutableFloatState
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // The artwork and the play button share this top padding. Both are centred in the Box, so
        // the button sits over the middle of the artwork.
        val top24 = Modifier.padding(top = R.dimen.spacing_24.toDimenRes)
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
            // The artwork is clipped to a circle of onair_icon_size. RadioFragmentProgramIcon
            // builds it and is invoked at once.
            ComposableCard(
                modifier = top24.size(R.dimen.onair_icon_size.toDimenRes),
                shape = CircleShape,
                cardContent = { RadioFragmentProgramIcon(onAirItem)() }
            )
            // Drawn after the artwork in the same Box, so it overlays it. iconPair gives the play
            // and stop drawables, and statusState picks between them.
            MediaControlButton(
                modifier = top24,
                model = MediaControlButtonUIModel(
                    iconPair = R.drawable.ic_play_dark to R.drawable.ic_stop,
                    isPlaying = statusState.value,
                    backgroundColor = R.color.neutral_0.toColorRes.copy(alpha = 0.7f),
                    labelColor = R.color.neutral_900.toColorRes.copy(alpha = 0.7f),
                    buttonSize = MediaControlButtonSize.Medium,
                    onClicked = {
                        fragment.playingStatus.value = !fragment.playingStatus.value
                        fragment.actor?.onPlayToggle(onAirItem)
                    }
                )
            )
            // Aligned to the outer Box's top end, apart from the centred artwork and button.
            Box(modifier = Modifier.align(Alignment.TopEnd)) {
                TileImage(
                    iconButton = IconButton(
                        iconRes = R.drawable.ic_options,
                        style = IconButtonStyle.Transparent,
                        tint = R.color.neutral_600.toColorRes,
                        display = IconButtonDisplay.Dark,
                        contentDescription = R.string.tutorial_close_button.toStringRes,
                        onClick = { fragment.actor?.onMediaOptions(onAirItem) }
                    )
                )
            }
        }
        Spacer(modifier = Modifier.height(R.dimen.spacing_24.toDimenRes))
        // The live badge sits on the scrubber. Its labels are the item's start and end times, and
        // a drag only sets progressState, which redraws the bar.
        ProgressScrubber(
            model = ProgressScrubberUIModel(
                badgeData = BadgeData(
                    animatedIcon = Lottie("lottie_live_light_dot.json"),
                    text = R.string.live.toStringRes,
                    textStyle = labelM100PrimaryBold.copy(color = R.color.primaryActionLabel.toColorRes),
                    display = BadgeDisplay.Custom,
                    badgeContentPadding = BadgeContentPadding.Large,
                    backgroundColorRes = R.color.themeRed
                ),
                progress = progressState.floatValue,
                timeLabels = onAirItem.startTime to onAirItem.endTime,
                timeTextStyle = labelM100Secondary,
                progressColor = R.color.tertiaryLabel.toColorRes,
                onValueChange = { progressState.floatValue = it }
            )
        )
        // Every line below is centred under the artwork.
        Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
            Text(
                text = onAirItem.title,
                modifier = Modifier.padding(top = R.dimen.spacing_16.toDimenRes),
                textAlign = TextAlign.Center,
                style = labelM700PrimaryBold
            )
            // The subtitle and program lines appear only when present, each with spacing_8 above
            // it.
            onAirItem.subtitle?.let { CenteredLine(it, labelM200Secondary) }
            onAirItem.program?.let { CenteredLine(it, labelM100Secondary) }
            // The follow button shows only for followable items. It reads fragment.isFollowed, so
            // the tap's flip redraws it at once.
            if (onAirItem.followable) {
                Spacer(modifier = Modifier.height(R.dimen.spacing_24.toDimenRes))
                RenderFollowButton(fragment.isFollowed.value, R.dimen.spacing_0.toDimenRes) {
                    fragment.isFollowed.value = !fragment.isFollowed.value
                    fragment.actor?.onFollowToggle(onAirItem)
                }
            }
            // The bottom spacing is added whether or not the follow button shows.
            Spacer(modifier = Modifier.height(R.dimen.spacing_24.toDimenRes))
        }
    }

    /**
     * Shared by the optional subtitle and program lines: centred text with spacing_8 above.
     */
    @Composable
    private fun CenteredLine(text: String, style: TextStyle) = Text(
        text = text,
        modifier = Modifier.padding(top = R.dimen.spacing_8.toDimenRes),
        textAlign = TextAlign.Center,
        style = style
    )
}
