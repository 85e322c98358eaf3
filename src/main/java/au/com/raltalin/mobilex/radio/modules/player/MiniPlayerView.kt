/*
 * Shows a compact player tile inside a FrameLayout by hosting a ComposeView whose content reads a
 * set of Compose state holders. The metadata setter and showUpdate write those holders, and every
 * write recomposes the tile. The play button flips the local playing flag and then forwards the
 * tap to playerActions, if one has been set. Bottom-sheet callbacks drive the rest:
 * onBottomSheetAction handles settled states, and animateView handles each slide offset, setting
 * the background, visibility and graphicsLayer animations that move and fade the tile as the sheet
 * expands.
 */
package au.com.raltalin.mobilex.radio.modules.player

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import au.com.raltalin.mobilex.foundation.components.complex.BadgePosition
import au.com.raltalin.mobilex.foundation.components.complex.MediaControlButtonSize
import au.com.raltalin.mobilex.foundation.components.complex.MediaControlButtonUIModel
import au.com.raltalin.mobilex.foundation.components.complex.ProgressScrubberPosition
import au.com.raltalin.mobilex.foundation.components.complex.Tile
import au.com.raltalin.mobilex.foundation.components.complex.TileContentPadding
import au.com.raltalin.mobilex.foundation.components.complex.TileCornerType
import au.com.raltalin.mobilex.foundation.components.complex.TileUIModel
import au.com.raltalin.mobilex.foundation.components.complex.VisualAsset
import au.com.raltalin.mobilex.foundation.components.complex.VisualAssetType
import au.com.raltalin.mobilex.foundation.components.foundation.AspectRatio
import au.com.raltalin.mobilex.foundation.components.foundation.labelM100SecondaryRegular
import au.com.raltalin.mobilex.foundation.components.foundation.labelM200SecondaryRegular
import au.com.raltalin.mobilex.foundation.components.foundation.labelM300PrimaryBold
import au.com.raltalin.mobilex.foundation.components.foundation.toColorRes
import au.com.raltalin.mobilex.foundation.components.simple.BadgeContentPadding
import au.com.raltalin.mobilex.foundation.components.simple.BadgeData
import au.com.raltalin.mobilex.foundation.components.simple.BadgeDisplay
import au.com.raltalin.mobilex.foundation.components.simple.Lottie
import au.com.raltalin.mobilex.foundation.components.simple.ProgressScrubberUIModel
import au.com.raltalin.mobilex.player.MediaData
import au.com.raltalin.mobilex.radio.R
import au.com.raltalin.mobilex.radio.media.desc
import au.com.raltalin.mobilex.radio.media.progress
import au.com.raltalin.mobilex.radio.modules.common.models.PlayerActions
import com.google.android.material.bottomsheet.BottomSheetBehavior

class MiniPlayerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : FrameLayout(
    context, attrs, defStyleAttr
), PlayerFragment.PlayerViewContract {

    /**
     * While this is null, tapping the play button changes only the local icon state and nothing
     * else is notified.
     */
    private var playerActions: PlayerActions? = null

    /**
     * Holds a color resource id, not a color value; colorResource resolves it at composition, so
     * it can be switched between primaryBackground and secondaryBackground.
     */
    private val backgroundColor = mutableIntStateOf(R.color.primaryBackground)
    /**
     * Holds a fraction in 0..1, derived from a percentage, for example 45 becomes 0.45.
     */
    private val progress = mutableFloatStateOf(0f)
    /**
     * Becomes false while loading, which swaps the play button for a circular progress indicator.
     */
    private val isMediaButtonVisible = mutableStateOf(true)
    private val isPlaying = mutableStateOf(false)
    private val isLive = mutableStateOf(false)
    private val title = mutableStateOf("")
    private val subTitle = mutableStateOf("")
    private val imageUrl = mutableStateOf("")
    /**
     * Holds the raw bottom-sheet offset passed to animateView, where 0 is the collapsed position
     * and 1 is fully expanded; it feeds all three animation modifiers.
     */
    private val slideOffset = mutableFloatStateOf(0f)


    init {
        ComposeView(context).apply {
            setContent {
                // Reading each state inside setContent subscribes this content to it, so any write
                // from the setters below recomposes the tile.
                MiniPlayerComposeView(
                    backgroundColor.intValue,
                    progress.floatValue,
                    isMediaButtonVisible.value,
                    isPlaying.value,
                    isLive.value,
                    title.value,
                    subTitle.value,
                    imageUrl.value,
                    slideOffset.floatValue
                )
            }
            this@MiniPlayerView.addView(this)
        }
    }

    /**
     * Takes plain values instead of state objects, so it stays a pure function of its inputs. The
     * button icon pair is play plus either stop (live) or pause (on demand). The click flips
     * isPlaying optimistically before onTogglePlay, and the next metadata update overwrites that
     * guess.
     */
    @Composable
    fun MiniPlayerComposeView(
        backgroundColor: Int,
        progress: Float,
        isMediaButtonVisible: Boolean,
        isPlaying: Boolean,
        isLive: Boolean,
        title: String,
        subTitle: String,
        imageUrl: String,
        slideOffset: Float
    ) {
        // Builds a single-item tile. Live media gets no subtitle and instead shows subTitle inside
        // an inline badge with an animated dot and a radio fallback image; other media shows a
        // plain subtitle and a podcast fallback. Dragging the scrubber writes only local progress,
        // because onValueChangeFinished is empty, so a drag is not reported to playerActions.
        Tile(
            arrayListOf(
                TileUIModel(
                    modifier = Modifier.middleContentAnimation(slideOffset),
                    title = title,
                    titleStyle = labelM300PrimaryBold,
                    subtitle = if (!isLive) subTitle else null,
                    subtitleStyle = labelM200SecondaryRegular,
                    badgePosition = BadgePosition.Inline,
                    badgeData = if (isLive) BadgeData(
                        animatedIcon = Lottie("lottie_live_dot.json"),
                        text = subTitle,
                        textStyle = labelM100SecondaryRegular,
                        display = BadgeDisplay.Transparent,
                        badgeContentPadding = BadgeContentPadding.None
                    ) else null,
                    progressScrubberModifier = Modifier.middleContentAnimation(slideOffset),
                    progressScrubberUIModel = ProgressScrubberUIModel(
                        progress = progress,
                        onValueChangeFinished = {},
                        onValueChange = { this.progress.floatValue = it },
                        progressColor = colorResource(id = R.color.themeColour),
                        trackColor = colorResource(
                            id = R.color.divider
                        )
                    ),
                    progressScrubberPosition = ProgressScrubberPosition.Top,
                    leftVisualAsset = VisualAsset(
                        modifier = Modifier.leftAssetAnimation(slideOffset),
                        imageUrl = imageUrl,
                        fallbackRes = if (isLive) R.drawable.ic_radio_circular else R.drawable.ic_fallback_podcast,
                        aspectRatio = AspectRatio.Square.ratio,
                        contentScale = ContentScale.FillBounds,
                        visualAssetType = VisualAssetType.RoundedImage
                    ),
                    rightVisualAsset = if (isMediaButtonVisible) VisualAsset(
                        modifier = Modifier.rightAssetAnimation(slideOffset),
                        visualAssetType = VisualAssetType.MediaControlButton,
                        mediaControlButtonUIModel = MediaControlButtonUIModel(
                            iconPair = Pair(
                                R.drawable.ic_play, if (isLive) R.drawable.ic_stop else R.drawable.ic_pause
                            ),
                            isPlaying = isPlaying,
                            labelColor = R.color.primaryBackground.toColorRes,
                            buttonSize = MediaControlButtonSize.Small,
                            onClicked = {
                                this.isPlaying.value = !this.isPlaying.value
                                playerActions?.onTogglePlay()
                            })
                    ) else VisualAsset(
                        VisualAssetType.CircularProgressIndicator,
                        themeColor = R.color.themeColour
                    ),
                    showDivider = false
                )
            ),
            backgroundColor = colorResource(backgroundColor),
            cornerType = TileCornerType.Medium,
            contentPadding = TileContentPadding.Small,
        )
    }

    // Slides the right asset out to the right and fades it as the sheet expands.
    @Composable
    fun Modifier.rightAssetAnimation(slideOffset: Float): Modifier {
        // width is this View's pixel width at composition time. With width 1080 and offset 0.5,
        // the target is 135 px, and animateFloatAsState eases toward each new target.
        val rightTranslationX by animateFloatAsState(
            width / 4f * slideOffset,
            label = "rightTranslationX"
        )
        // Reaches alpha 0 at offset 1, so the button is invisible once the sheet is expanded.
        val rightAlpha by animateFloatAsState(1f - slideOffset, label = "rightAlpha")
        return graphicsLayer {
            translationX = rightTranslationX
            alpha = rightAlpha
        }
    }

    // Moves, enlarges and fades the left asset as the sheet expands.
    @Composable
    fun Modifier.leftAssetAnimation(slideOffset: Float): Modifier {
        // The left image drifts right by a quarter of the view width and down by a quarter of its
        // height at full expansion.
        val leftTranslationX by animateFloatAsState(
            width / 4f * slideOffset,
            label = "leftTranslationX"
        )
        val leftTranslationY by animateFloatAsState(
            height / 4f * slideOffset,
            label = "leftTranslationY"
        )
        // Grows linearly from scale 1 when collapsed to scale 2 when fully expanded.
        val leftScale by animateFloatAsState(slideOffset + 1f, label = "leftScale")
        val leftAlpha by animateFloatAsState(1f - slideOffset, label = "leftAlpha")
        return graphicsLayer {
            translationX = leftTranslationX
            translationY = leftTranslationY
            scaleX = leftScale
            scaleY = leftScale
            alpha = leftAlpha
        }
    }

    // Fades the middle content out three times faster than the sheet slides.
    @Composable
    fun Modifier.middleContentAnimation(slideOffset: Float): Modifier {
        // Fades three times faster than the sheet moves: offset 0.2 gives alpha 0.4, and the
        // target reaches 0 at offset 1/3.
        val middleAlpha by animateFloatAsState(1f - slideOffset * 3, label = "middleAlpha")
        return graphicsLayer {
            alpha = middleAlpha
        }
    }

    fun getPlayerActions(): PlayerActions? {
        return playerActions
    }

    fun setPlayerActions(playerActions: PlayerActions?) {
        this.playerActions = playerActions
    }

    /**
     * Each setter call maps missing fields to defaults (empty text, zero progress, not playing,
     * not live), so a null value resets the tile.
     */
    override var metadata: MediaData? = null
        set(value) {
            field = value
            // The title is trimmed so stray whitespace does not affect how it is laid out.
            title.value = value?.title?.trim() ?: ""
            subTitle.value = value?.desc ?: ""
            imageUrl.value = value?.iconUrl ?: ""
            // The progress percentage is divided by a float, for example 75 becomes 0.75 on the
            // scrubber.
            progress.floatValue = (value?.progress ?: 0) / 100f
            isPlaying.value = value?.playing ?: false
            isLive.value = value?.isLive ?: false
        }

    /**
     * Applies only the progress percentage and the loading flag to the tile.
     */
    override fun showUpdate(
        progress: Int,
        startTime: String?,
        endTime: String?,
        sharable: Boolean,
        isLoading: Boolean
    ) {
        // Overwrites any value the user set by dragging the scrubber.
        this.progress.floatValue = progress / 100f
        this.isMediaButtonVisible.value = !isLoading
    }

    /**
     * Reacts only to the collapsed and expanded states; dragging, settling and other states leave
     * the background and visibility unchanged.
     */
    fun onBottomSheetAction(newState: Int) {
        when (newState) {
            BottomSheetBehavior.STATE_COLLAPSED -> {
                // Restores the background that animateView switched to secondaryBackground during
                // the slide.
                backgroundColor.intValue = R.color.primaryBackground
                visibility = VISIBLE
            }

            BottomSheetBehavior.STATE_EXPANDED -> {
                // INVISIBLE keeps the view's layout space, so the collapsed sheet does not shift
                // when the view reappears.
                visibility = INVISIBLE
            }
        }
    }

    /**
     * Runs for each slide step. It applies the slide background, fixes the height and forwards the
     * offset to the animation modifiers.
     */
    fun animateView(slideOffset: Float) {
        backgroundColor.intValue = R.color.secondaryBackground
        // The height is reset only when it differs, which avoids a layout pass on every slide
        // step.
        if (layoutParams.height != MINI_PLAYER_HEIGHT) {
            layoutParams?.height = MINI_PLAYER_HEIGHT
            requestLayout()
        }
        this.slideOffset.floatValue = slideOffset
        // Makes the view visible again once the user drags down from expanded, after
        // onBottomSheetAction had hidden it.
        if (visibility != VISIBLE && slideOffset < 1f) {
            visibility = VISIBLE
        }
    }

    companion object {
        /**
         * This value is assigned directly to layoutParams.height, so it is in pixels, not dp.
         */
        private const val MINI_PLAYER_HEIGHT = 400
    }

}
