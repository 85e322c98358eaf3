/*
 * Turns radio model objects (tracks, channels, media items, podcasts, promos, filters, panels and
 * full-player state) into composable UI by filling in tile, badge, button and gallery models from
 * the shared component set and passing them to its Tile, TabShelf, Gallery and button composables.
 * Private helpers build the repeated pieces: image and icon assets, the animated live badge, the
 * podcast metadata row, and the live header and scrubber rows. The public Render functions combine
 * those rows into Tile lists. Channel and media items keep local remembered play and progress
 * state, so a toggle or scrub redraws at once before the caller's callback runs. Full-player
 * functions read everything from a FullPlayerUiState and only forward clicks.
 */
package au.com.raltalin.mobilex.radio.modules.common

import android.content.Context
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import au.com.raltalin.mobilex.android.getDrawableRes
import au.com.raltalin.mobilex.foundation.components.complex.BadgePosition
import au.com.raltalin.mobilex.foundation.components.complex.Gallery
import au.com.raltalin.mobilex.foundation.components.complex.GalleryUIModel
import au.com.raltalin.mobilex.foundation.components.complex.MediaControlButton
import au.com.raltalin.mobilex.foundation.components.complex.MediaControlButtonSize
import au.com.raltalin.mobilex.foundation.components.complex.MediaControlButtonUIModel
import au.com.raltalin.mobilex.foundation.components.complex.Tile
import au.com.raltalin.mobilex.foundation.components.complex.TabButtonItem
import au.com.raltalin.mobilex.foundation.components.complex.TabShelf
import au.com.raltalin.mobilex.foundation.components.complex.TextProperties
import au.com.raltalin.mobilex.foundation.components.complex.TileContentPadding
import au.com.raltalin.mobilex.foundation.components.complex.TileCornerType
import au.com.raltalin.mobilex.foundation.components.complex.TileElementsSpacing
import au.com.raltalin.mobilex.foundation.components.complex.TileEmpty
import au.com.raltalin.mobilex.foundation.components.complex.TileUIModel
import au.com.raltalin.mobilex.foundation.components.complex.VisualAsset
import au.com.raltalin.mobilex.foundation.components.complex.VisualAssetType
import au.com.raltalin.mobilex.foundation.components.foundation.AspectRatio
import au.com.raltalin.mobilex.foundation.components.foundation.labelM100Alert
import au.com.raltalin.mobilex.foundation.components.foundation.labelM100Primary
import au.com.raltalin.mobilex.foundation.components.foundation.labelM100PrimaryBold
import au.com.raltalin.mobilex.foundation.components.foundation.labelM100Secondary
import au.com.raltalin.mobilex.foundation.components.foundation.labelM200Primary
import au.com.raltalin.mobilex.foundation.components.foundation.labelM200Secondary
import au.com.raltalin.mobilex.foundation.components.foundation.labelM300PrimaryActionRegular
import au.com.raltalin.mobilex.foundation.components.foundation.labelM300PrimaryMedium
import au.com.raltalin.mobilex.foundation.components.foundation.labelM300SecondaryRegular
import au.com.raltalin.mobilex.foundation.components.foundation.labelM700PrimaryBold
import au.com.raltalin.mobilex.foundation.components.foundation.toColorRes
import au.com.raltalin.mobilex.foundation.components.foundation.toDimenRes
import au.com.raltalin.mobilex.foundation.components.foundation.toStringRes
import au.com.raltalin.mobilex.foundation.components.simple.BadgeData
import au.com.raltalin.mobilex.foundation.components.simple.BadgeDisplay
import au.com.raltalin.mobilex.foundation.components.simple.BadgeIconSize
import au.com.raltalin.mobilex.foundation.components.simple.BadgeView
import au.com.raltalin.mobilex.foundation.components.simple.ButtonDisplay
import au.com.raltalin.mobilex.foundation.components.simple.ButtonSize
import au.com.raltalin.mobilex.foundation.components.simple.ButtonState
import au.com.raltalin.mobilex.foundation.components.simple.ButtonStyle
import au.com.raltalin.mobilex.foundation.components.simple.ButtonUIModel
import au.com.raltalin.mobilex.foundation.components.simple.IconButton
import au.com.raltalin.mobilex.foundation.components.simple.IconButtonDisplay
import au.com.raltalin.mobilex.foundation.components.simple.IconButtonSize
import au.com.raltalin.mobilex.foundation.components.simple.IconButtonStyle
import au.com.raltalin.mobilex.foundation.components.simple.Lottie
import au.com.raltalin.mobilex.foundation.components.simple.ProgressScrubberUIModel
import au.com.raltalin.mobilex.foundation.components.simple.TextButton
import au.com.raltalin.mobilex.foundation.components.simple.TileImage
import au.com.raltalin.mobilex.foundation.components.simple.TileImageSize
import au.com.raltalin.mobilex.radio.R
import au.com.raltalin.mobilex.radio.modules.common.models.ChannelItem
import au.com.raltalin.mobilex.radio.modules.common.models.FilterUiModel
import au.com.raltalin.mobilex.radio.modules.common.models.Media
import au.com.raltalin.mobilex.radio.modules.common.models.MediaItem
import au.com.raltalin.mobilex.radio.modules.common.models.PodcastItem
import au.com.raltalin.mobilex.radio.modules.common.models.PromoItem
import au.com.raltalin.mobilex.radio.modules.common.models.TrackItem
import au.com.raltalin.mobilex.radio.modules.mine.models.PanelUiModel
import au.com.raltalin.mobilex.radio.modules.player.FullPlayerUiState

/**
 * Builds an image VisualAsset with no composable calls, so non-composable code can use it as well.
 * Defaults give a small square tile that stretches to its bounds and shows the podcast fallback
 * drawable. A null url is passed on unchanged, and the fallbackRes decides what is drawn in that
 * case.
 */
private fun imageAsset(
    url: String?,
    @DrawableRes fallbackRes: Int = R.drawable.ic_fallback_podcast,
    size: TileImageSize = TileImageSize.Small,
    aspectRatio: Float = AspectRatio.Square.ratio,
    scaleType: ContentScale = ContentScale.FillBounds,
) = VisualAsset(tileImageSize = size, aspectRatio = aspectRatio, imageUrl = url, fallbackRes = fallbackRes, contentScale = scaleType)

/**
 * Builds an icon VisualAsset from raw resource ids. A null iconColorRes gives a null tint because
 * of the safe call; any other id is turned into a Color through toColorRes. The fallback id is
 * nullable here, unlike in imageAsset, so callers can pass none at all.
 */
@Composable
private fun iconAsset(
    @DrawableRes iconRes: Int?,
    @ColorRes iconColorRes: Int?,
    @DrawableRes fallbackRes: Int? = R.drawable.ic_fallback_podcast,
    scaleType: ContentScale = ContentScale.None,
) = VisualAsset(
    visualAssetType = VisualAssetType.Icon,
    iconRes = iconRes,
    iconTint = iconColorRes?.let { it.toColorRes },
    fallbackRes = fallbackRes,
    contentScale = scaleType,
)

/**
 * Public factory for the play/pause button model, shared by track, media and full-player
 * renderers. The pair holds the play drawable first and the active-state drawable second; live
 * callers pass ic_stop as the second one in place of ic_pause. Defaults give the smallest button
 * on the primary background.
 */
@Composable
fun mediaButton(
    isPlaying: Boolean,
    onClick: () -> Unit,
    buttonSize: MediaControlButtonSize = MediaControlButtonSize.Pico,
    labelColor: Color = R.color.primaryLabel.toColorRes,
    backgroundColor: Color = R.color.primaryBackground.toColorRes,
    mediaIconPair: Pair<Int, Int> = R.drawable.ic_play to R.drawable.ic_pause,
) = MediaControlButtonUIModel(
    iconPair = mediaIconPair,
    isPlaying = isPlaying,
    buttonSize = buttonSize,
    labelColor = labelColor,
    backgroundColor = backgroundColor,
    onClicked = onClick,
)

/**
 * Builds the live badge: an animated dot loaded from a Lottie asset key plus the localized "live"
 * text. An optional marker string, such as a channel name in RenderMediaItem, is attached as a
 * suffix with its own style. When both are null, only the dot and the text are shown.
 */
@Composable
private fun liveBadge(
    marker: String? = null,
    markerTextStyle: TextStyle? = null,
    textStyle: TextStyle,
    iconSize: BadgeIconSize,
    display: BadgeDisplay = BadgeDisplay.Transparent,
) = BadgeData(
    animatedIcon = Lottie(key = "lottie_live_dot.json"),
    text = R.string.live.toStringRes,
    textStyle = textStyle,
    suffix = marker,
    suffixStyle = markerTextStyle,
    display = display,
    iconSize = iconSize,
)

/**
 * Builds the extra top row used only for podcast episodes: section label and title, a row of
 * badges, and an options icon on the right. Content is aligned to the top so a title that runs to
 * several lines keeps the badges underneath it.
 */
@Composable
private fun podcastMetaRow(track: TrackItem) = TileUIModel(
    label = track.sectionLabel,
    labelStyle = labelM100Secondary,
    title = track.title,
    titleStyle = labelM200Primary,
    badgeRowData = buildList {
        // The publish date badge comes first and is always added, even when the date text is
        // empty.
        add(
            BadgeData(
                text = track.publishDate,
                textStyle = labelM100Secondary,
                display = BadgeDisplay.Transparent,
            )
        )

        // The duration badge is always added second and carries a small tinted clock-style icon.
        add(
            BadgeData(
                text = track.duration,
                textStyle = labelM100Secondary,
                display = BadgeDisplay.Transparent,
                iconRes = R.drawable.ic_duration,
                iconTintRes = R.color.quarternaryLabel,
                iconSize = BadgeIconSize.Small,
            )
        )

        // The transcript badge is added only when transcripts is non-null and non-empty, so an
        // episode has two or three badges. An empty list counts the same as null.
        track.transcripts?.takeIf { it.isNotEmpty() }?.let {
            add(
                BadgeData(
                    text = R.string.label_transcript.toStringRes,
                    textStyle = labelM100Secondary,
                    display = BadgeDisplay.Transparent,
                    iconRes = R.drawable.ic_transcript,
                    iconTintRes = R.color.quarternaryLabel,
                )
            )
        }
    },
    rightVisualAsset = VisualAsset(
        visualAssetType = VisualAssetType.Icon,
        iconRes = R.drawable.ic_options,
        iconTint = R.color.secondaryLabel.toColorRes,
    ),
    contentVerticalAlignment = Alignment.Top,
)

/**
 * Builds the header row of a live tile: live badge placed before the content, station logo on the
 * left and a small play/stop button on the right. The logo uses a 16:9 ratio with ContentScale.Fit
 * so a wide logo is not cropped. The logo is treated as an image asset with imageAsset's small
 * size.
 */
@Composable
private fun liveHeaderRow(
    iconUrl: String,
    mediaIconPair: Pair<Int, Int>,
    backgroundColor: Color,
    labelColor: Color,
    isPlaying: Boolean,
    onPlayToggle: () -> Unit,
    textStyle: TextStyle,
    badgeIconSize: BadgeIconSize = BadgeIconSize.Small,
    fallbackImage: Int = R.drawable.ic_fallback_podcast,
) = TileUIModel(
    badgeData = liveBadge(textStyle = textStyle, iconSize = badgeIconSize, display = BadgeDisplay.Transparent),
    badgePosition = BadgePosition.Before,
    leftVisualAsset = imageAsset(
        iconUrl,
        aspectRatio = AspectRatio.SixteenNine.ratio,
        scaleType = ContentScale.Fit,
        fallbackRes = fallbackImage
    ),
    rightVisualAsset = VisualAsset(
        visualAssetType = VisualAssetType.MediaControlButton,
        mediaControlButtonUIModel = MediaControlButtonUIModel(
            iconPair = mediaIconPair,
            isPlaying = isPlaying,
            buttonSize = MediaControlButtonSize.Small,
            labelColor = labelColor,
            backgroundColor = backgroundColor,
            onClicked = onPlayToggle,
        ),
    ),
    contentVerticalAlignment = Alignment.CenterVertically,
)

/**
 * Builds the body row of a live tile: the headline title, a progress scrubber (sub text, start/end
 * time labels, theme-coloured progress over a divider-coloured track) and a large square thumbnail
 * on the right. progress is passed through as given, so callers must already have it in the
 * scrubber's fraction range. Callers add a subtitle afterwards through copy().
 */
@Composable
private fun liveContentRow(
    headlineText: String?,
    headlineTextStyle: TextStyle,
    subText: String?,
    timeIndexes: Pair<String, String>,
    progress: Float,
    imageUrl: String?,
    seekBarTextStyle: TextStyle,
    onProgressChange: (Float) -> Unit,
    onProgressChangeFinished: () -> Unit,
    fallbackImage: Int = R.drawable.ic_fallback_podcast,
) = TileUIModel(
    title = headlineText,
    titleStyle = headlineTextStyle,
    progressScrubberUIModel = ProgressScrubberUIModel(
        text = subText,
        textStyle = labelM100Primary,
        timeLabels = timeIndexes,
        progress = progress,
        progressColor = R.color.themeColour.toColorRes,
        trackColor = R.color.divider.toColorRes,
        timeTextStyle = seekBarTextStyle,
        onValueChange = onProgressChange,
        onValueChangeFinished = onProgressChangeFinished,
    ),
    rightVisualAsset = VisualAsset(
        imageUrl = imageUrl,
        aspectRatio = AspectRatio.Square.ratio,
        fallbackRes = fallbackImage,
        tileImageSize = TileImageSize.Large,
    ),
    contentVerticalAlignment = Alignment.Top
)

/**
 * Renders one track as a single tile whose layout depends on isPodcastEpisode. For a podcast the
 * metadata row carries the title, and the main row shows the description. For any other track the
 * main row shows the title, dateTime and an optional days-remaining summary. Both callbacks
 * receive the same item; a tap on the play button goes to onPlayToggle and a tap elsewhere on the
 * tile goes to onItemSelect.
 */
@Composable
fun RenderTrackItem(
    isPodcastEpisode: Boolean,
    item: TrackItem,
    tileContentPadding: TileContentPadding,
    backgroundColor: Color? = R.color.primaryBackground.toColorRes,
    onPlayToggle: (item: TrackItem) -> Unit,
    onItemSelect: (item: TrackItem) -> Unit
) {
    Tile(
        tileUIModelList = buildList {
            // The podcast metadata row must be added before the main row so it shows above it in
            // the tile.
            if (isPodcastEpisode) {
                add(podcastMetaRow(item))
            }

            // For a podcast the headline is null because podcastMetaRow already shows item.title,
            // which keeps the title from appearing twice.
            val headlineText = if (!isPodcastEpisode) item.title else null
            val headlineTextStyle = labelM200Primary

            // The description field holds the episode description for podcasts and the date/time
            // text for other tracks; the style below is primary for the first and secondary for
            // the second.
            val subText = if (isPodcastEpisode) item.description else item.dateTime

            val subTextTextStyle = if (isPodcastEpisode) {
                labelM100Primary
            } else {
                labelM100Secondary
            }

            // The summary appears only for a non-podcast track with showDaysRemainingLabel set; it
            // then shows item.description. Example: a non-podcast track with the flag true shows
            // dateTime as description and description as subtitle.
            val summary = if (!isPodcastEpisode && item.showDaysRemainingLabel) {
                item.description
            } else null

            // The alert style is chosen from showDaysRemainingAlert alone, whether or not a
            // summary is shown. It only has a visible effect when the summary above is non-null.
            val summaryTextStyle = if (item.showDaysRemainingAlert) {
                labelM100Alert
            } else {
                labelM100Primary
            }

            // Podcast episodes get 4:3 artwork and other tracks get square artwork; both use
            // imageAsset's podcast fallback and small size.
            val leadingImage = imageAsset(
                url = item.iconUrl,
                aspectRatio = if (isPodcastEpisode) AspectRatio.FourThree.ratio else AspectRatio.Square.ratio
            )

            // The play button is built with mediaButton's defaults (play/pause icons, Pico size),
            // and its click wraps the item so the caller gets the TrackItem back.
            val trailingIcon = VisualAsset(
                visualAssetType = VisualAssetType.MediaControlButton,
                mediaControlButtonUIModel = mediaButton(
                    isPlaying = item.isPlaying,
                    onClick = { onPlayToggle(item) }
                )
            )

            add(
                TileUIModel(
                    title = headlineText,
                    titleStyle = headlineTextStyle,
                    description = subText,
                    descriptionStyle = subTextTextStyle,
                    subtitle = summary,
                    subtitleStyle = summaryTextStyle,
                    leftVisualAsset = leadingImage,
                    rightVisualAsset = trailingIcon,
                )
            )
        },
        backgroundColor = backgroundColor,
        cornerType = TileCornerType.Medium,
        contentPadding = tileContentPadding,
        onClick = { onItemSelect(item) },
    )
}

/**
 * Renders a live channel as a two-row tile: a header with logo and play/stop, then the now-on-air
 * content with scrubber and next-up subtitle. Play state and progress are held locally so the
 * button and scrubber respond at once; the caller is told through onPlayToggle, and through
 * onMediaFinished when a drag ends. A ChannelItem is passed to onMediaFinished, so it must be a
 * Media.
 */
@Composable
fun RenderChannelItem(
    item: ChannelItem,
    onPlayToggle: (item: ChannelItem) -> Unit,
    onItemSelect: (item: ChannelItem) -> Unit,
    onMediaFinished: (item: Media) -> Unit,
) {
    // remember has no key, so this state takes item.isPlaying only the first time it is composed
    // at this position. Later recompositions with a new item.isPlaying keep the local value until
    // the button flips it.
    val isPlaying = remember { mutableStateOf(item.isPlaying) }
    // item.progress is read as a percentage and scaled to a fraction, for example 45 becomes 0.45.
    // As with the play state, it is captured once and then changed only by the scrubber.
    val progress = remember { mutableFloatStateOf(item.progress / 100f) }

    // The logo variant follows the system theme: darkUrl in dark mode, lightUrl otherwise. A
    // missing logo or a missing URL falls back to an empty string, because liveHeaderRow needs a
    // non-null value.
    val iconUrl = if (isSystemInDarkTheme()) item.logo?.darkUrl ?: "" else item.logo?.lightUrl ?: ""

    // The header row must come first and the content row second; elementsSpacing puts medium space
    // between them.
    Tile(
        tileUIModelList = listOf(
            // Header
            liveHeaderRow(
                iconUrl = iconUrl,
                mediaIconPair = R.drawable.ic_play to R.drawable.ic_stop,
                backgroundColor = R.color.neutral_600.toColorRes,
                labelColor = R.color.secondaryBackground.toColorRes,
                isPlaying = isPlaying.value,
                onPlayToggle = {
                    isPlaying.value = !isPlaying.value
                    onPlayToggle(item)
                },
                textStyle = labelM100PrimaryBold,
            ),
            // Content
            liveContentRow(
                headlineText = item.onAir,
                headlineTextStyle = labelM200Primary.copy(
                    color = R.color.primaryLabel.toColorRes
                ),
                subText = item.artist,
                timeIndexes = Pair(item.startTime ?: "", item.endTime ?: ""),
                progress = progress.floatValue,
                imageUrl = item.thumbnail,
                seekBarTextStyle = labelM100Primary.copy(
                    color = R.color.secondaryLabel.toColorRes
                ),
                onProgressChange = { progress.floatValue = it },
                onProgressChangeFinished = { onMediaFinished(item) },
            ).copy(
                subtitle = item.nextName,
                subtitleStyle = labelM100Primary.copy(
                    color = R.color.secondaryLabel.toColorRes
                )
            )
        ),
        backgroundColor = R.color.primaryBackground.toColorRes,
        cornerType = TileCornerType.Medium,
        contentPadding = TileContentPadding.Large,
        elementsSpacing = TileElementsSpacing.Medium,
        onClick = { onItemSelect(item) },
    )
}

/**
 * Renders a MediaItem either as a live channel tile (same two-row layout as RenderChannelItem but
 * with fixed dark-palette neutral colours) or as a single compact row. All callbacks are optional
 * and are skipped when null. inList changes three things: it enables the live-now badge, switches
 * text to neutral_0, and sets the tile's highlighted flag. The flag isLiveChannel picks between
 * the two layouts.
 */
@Composable
fun RenderMediaItem(
    context: Context,
    item: MediaItem,
    padding: TileContentPadding = TileContentPadding.Large,
    color: Color? = null,
    isLiveChannel: Boolean = false,
    inList: Boolean = false,
    leadingIconStyle: VisualAssetType = VisualAssetType.RoundedImage,
    onPlayToggle: ((item: MediaItem) -> Unit)? = null,
    onItemSelect: ((item: MediaItem) -> Unit)? = null,
    onMediaFinished: ((item: Media) -> Unit)? = null,
    onFollowToggle: ((item: MediaItem) -> Unit)? = null,
) {
    // Local play and progress state, captured once from the item and then changed by the controls
    // below. Progress is a percentage scaled to a fraction.
    val isPlaying = remember { mutableStateOf(item.isPlaying) }
    val progress = remember { mutableFloatStateOf(item.progress / 100f) }
    // The live-now treatment applies only inside a list. An item with isLiveNow true rendered with
    // inList false gets no badge and keeps its description.
    val isLiveNow = inList && item.isLiveNow

    // The live layout always uses the dark logo URL, whatever the system theme, and passes
    // startTime and endTime straight through with no empty-string fallback.
    val contentRows = if (isLiveChannel) {
        listOf(
            liveHeaderRow(
                iconUrl = item.channelLogo?.darkUrl ?: "",
                mediaIconPair = R.drawable.ic_play to R.drawable.ic_stop,
                backgroundColor = R.color.neutral_600.toColorRes,
                labelColor = R.color.neutral_800.toColorRes,
                isPlaying = isPlaying.value,
                onPlayToggle = {
                    isPlaying.value = !isPlaying.value
                    onPlayToggle?.invoke(item)
                },
                textStyle = labelM100PrimaryBold.copy(
                    color = R.color.neutral_0.toColorRes
                ),
            ),
            liveContentRow(
                headlineText = item.title,
                headlineTextStyle = labelM300PrimaryMedium.copy(
                    color = R.color.neutral_0.toColorRes
                ),
                subText = null,
                timeIndexes = Pair(
                    item.startTime, item.endTime
                ),
                progress = progress.floatValue,
                imageUrl = item.iconUrl,
                seekBarTextStyle = labelM100Secondary.copy(
                    color = colorResource(R.color.neutral_200)
                ),
                onProgressChange = { progress.floatValue = it },
                onProgressChangeFinished = { onMediaFinished?.invoke(item) },
            ).copy(
                subtitle = item.subtitle,
                subtitleStyle = labelM100Primary.copy(
                    color = R.color.neutral_200.toColorRes
                )
            )
        )
    } else {
        // Compact single-row layout. When isLiveNow is true the description is dropped and
        // replaced by an inline live badge whose suffix is the channel name.
        listOf(
            TileUIModel(
                title = item.title,
                titleStyle = labelM200Primary.copy(
                    color = (if (inList) R.color.neutral_0 else R.color.primaryLabel).toColorRes
                ),
                description = item.takeUnless { isLiveNow }?.desc,
                descriptionStyle = labelM100Secondary.copy(
                    color = (if (inList) R.color.neutral_0 else R.color.secondaryLabel).toColorRes
                ),
                badgeData = if (isLiveNow) {
                    // The badge is built only when isLiveNow holds; otherwise badgeData is null
                    // and no badge is drawn.
                    liveBadge(
                        marker = item.channelName,
                        markerTextStyle = labelM100Primary.copy(
                            color = R.color.secondaryActionLabel.toColorRes
                        ),
                        textStyle = labelM100PrimaryBold.copy(
                            color = R.color.neutral_0.toColorRes
                        ),
                        iconSize = BadgeIconSize.Small,
                        display = BadgeDisplay.Transparent,
                    )
                } else null,
                badgePosition = BadgePosition.Inline,
                leftVisualAsset = if (leadingIconStyle == VisualAssetType.MediaControlButton) VisualAsset(
                    visualAssetType = VisualAssetType.MediaControlButton,
                    mediaControlButtonUIModel = mediaButton(
                        isPlaying = isPlaying.value,
                        buttonSize = MediaControlButtonSize.Small,
                        labelColor = R.color.secondaryBackground.toColorRes,
                        backgroundColor = R.color.primaryLabel.toColorRes,
                        mediaIconPair = R.drawable.ic_play to R.drawable.ic_stop,
                        onClick = {
                            isPlaying.value = !isPlaying.value
                            onPlayToggle?.invoke(item)
                        }
                    )
                ) else imageAsset(
                    url = item.iconUrl,
                    aspectRatio = AspectRatio.Square.ratio
                ),
                rightVisualAsset = if (item.followable) {
                    // A follow/unfollow text button appears only for followable items; its label
                    // shows the action opposite to the current followed state. A null
                    // onFollowToggle makes the click do nothing.
                    VisualAsset(
                        visualAssetType = VisualAssetType.TextButton,
                        text = (if (item.followed) R.string.button_unfollow else R.string.button_follow).toStringRes,
                        onClick = { onFollowToggle?.invoke(item) },
                    )
                } else null
            )
        )
    }
    // The spacer is emitted before the tile as a sibling in the caller's layout, not inside the
    // tile. It is added only in the live layout.
    if (isLiveChannel) {
        Spacer(modifier = Modifier.height(R.dimen.spacing_8.toDimenRes))
    }
    // The same Tile call serves both layouts; color may be null, which leaves the background to
    // Tile.
    Tile(
        tileUIModelList = contentRows,
        backgroundColor = color,
        cornerType = TileCornerType.Medium,
        contentPadding = padding,
        elementsSpacing = TileElementsSpacing.Medium,
        highlighted = inList,
        onClick = { onItemSelect?.invoke(item) },
    )
}

/**
 * Lays out podcasts in a horizontally scrolling lazy row with 24-spacing gaps, top-aligned so
 * items of different heights line up at the top.
 */
@Composable
fun RenderPodcasts(
    podcastItems: List<PodcastItem>,
    isSelected: Boolean = false,
    isLabelEnabled: Boolean = false,
    onPodcastSelect: (item: PodcastItem) -> Unit,
) {
    LazyRow(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(R.dimen.spacing_24.toDimenRes),
        verticalAlignment = Alignment.Top,
    ) {
        // isSelected and isLabelEnabled are applied the same way to every item, not per podcast;
        // each item's selection is forwarded through onPodcastSelect.
        items(podcastItems) { podcast ->
            renderPodcastsItem(
                podcast = podcast,
                isSelected = isSelected,
                isLabelEnabled = isLabelEnabled,
                onPodcastSelect = onPodcastSelect,
            )
        }
    }
}

/**
 * Stacks a non-scrolling filter shelf above a vertical list of podcast tiles. The list is a plain
 * Column loop, not a lazy list, so every podcast is composed at once. The filter shelf's
 * selectedIndex is not passed, so it is always the default of RenderFilters.
 */
@Composable
fun RenderFilteredPodcasts(
    filterUIModels: List<FilterUiModel>,
    podcastItems: List<PodcastItem>,
    @ColorRes itemBackgroundEnabledColorRes: Int = 0,
    @ColorRes itemBackgroundDisabledColorRes: Int? = null,
    onFilterSelect: (item: FilterUiModel) -> Unit,
    onPodcastSelect: (item: PodcastItem) -> Unit,
) {
    Column {
        // Gap of 16 above the filter shelf; a second gap of 16 separates the shelf from the first
        // podcast.
        Spacer(modifier = Modifier.height(R.dimen.spacing_16.toDimenRes))
        RenderFilters(
            filterUIModels = filterUIModels,
            isScrollable = false,
            itemBackgroundEnabledColorRes = itemBackgroundEnabledColorRes,
            itemBackgroundDisabledColorRes = itemBackgroundDisabledColorRes,
            onFilterSelect = onFilterSelect,
        )
        Spacer(modifier = Modifier.height(R.dimen.spacing_16.toDimenRes))
        // Each podcast tile is followed by a gap of 4, including the last one, so the list ends
        // with that gap.
        podcastItems.forEach {
            RenderPodcastItem(
                item = it,
                onPodcastSelect = onPodcastSelect,
            )
            Spacer(modifier = Modifier.height(R.dimen.spacing_4.toDimenRes))
        }
    }
}

/**
 * Renders one podcast as a tappable row: square artwork, name and subtitle, and a right arrow icon
 * tinted with the secondary label colour. Any tap on the tile sends the item to onPodcastSelect.
 */
@Composable
fun RenderPodcastItem(
    item: PodcastItem,
    onPodcastSelect: (item: PodcastItem) -> Unit,
) {
    Tile(
        tileUIModelList = listOf(
            TileUIModel(
                title = item.name,
                titleStyle = labelM200Primary,
                description = item.subtitle,
                descriptionStyle = labelM100Primary,
                leftVisualAsset = imageAsset(
                    url = item.iconUrl,
                    aspectRatio = AspectRatio.Square.ratio
                ),
                rightVisualAsset = VisualAsset(
                    visualAssetType = VisualAssetType.Icon,
                    iconRes = R.drawable.ic_arrow_right,
                    iconTint = R.color.secondaryLabel.toColorRes,
                ),
            )
        ),
        backgroundColor = R.color.primaryBackground.toColorRes,
        cornerType = TileCornerType.Medium,
        contentPadding = TileContentPadding.Medium,
        onClick = { onPodcastSelect(item) },
    )
}

/**
 * Turns filters into tab buttons on a TabShelf and hands the selected index and colour resource
 * ids straight through. The order of the tabs matches the order of filterUIModels, which is the
 * index space selectedIndex refers to.
 */
@Composable
fun RenderFilters(
    filterUIModels: List<FilterUiModel>,
    onFilterSelect: (item: FilterUiModel) -> Unit,
    isScrollable: Boolean = true,
    @ColorRes itemBackgroundEnabledColorRes: Int = 0,
    @ColorRes itemBackgroundDisabledColorRes: Int? = null,
    selectedIndex: Int = 0,
) {
    TabShelf(
        items = buildList {
            // A tab is marked active only when its filter name is non-empty, so a filter with an
            // empty name still appears and still forwards clicks but is flagged inactive.
            filterUIModels.forEach { filter ->
                add(
                    TabButtonItem(
                        title = filter.name,
                        isActive = filter.name.isNotEmpty(),
                        onClick = { onFilterSelect(filter) },
                    )
                )
            }
        },
        selectedIndex = selectedIndex,
        itemBackgroundEnabledColorRes = itemBackgroundEnabledColorRes,
        itemBackgroundDisabledColorRes = itemBackgroundDisabledColorRes,
        isScrollable = isScrollable,
    )
}

/**
 * Shows a panel message as an empty-state tile: the panel text in secondary style with a tinted
 * icon on the left. The icon id comes from the panel model by way of context.getDrawableRes, so
 * the Context must be able to resolve that value.
 */
@Composable
fun RenderPanelSection(
    panelUiModel: PanelUiModel,
    context: Context,
) {
    TileEmpty(
        message = TileUIModel(
            title = panelUiModel.text,
            titleStyle = labelM100Secondary,
            leftVisualAsset = iconAsset(
                iconRes = context.getDrawableRes(panelUiModel.iconRes),
                iconColorRes = R.color.secondaryLabel,
                scaleType = ContentScale.FillBounds,
            ),
        ),
    )
}

/**
 * Renders a promo as a two-row tile: the thumbnail image on top, then category, title and
 * description. item may be null. Every field is then read with safe calls, and the null item is
 * still passed to onPromoClicked.
 */
@Composable
fun RenderPromo(
    item: PromoItem?,
    onPromoClicked: (PromoItem?) -> Unit,
) {
    val promoImage = TileUIModel(
        topVisualAsset = VisualAsset(
            imageUrl = item?.thumbnailUrl
        )
    )
    // A category that is empty or only whitespace becomes null, so no empty label line is reserved
    // above the title.
    val promoText = TileUIModel(
        label = item?.category?.takeIf { it.isNotBlank() },
        labelStyle = labelM200Secondary,
        title = item?.title,
        titleStyle = labelM700PrimaryBold,
        description = item?.desc,
        descriptionStyle = labelM200Primary,
    )
    Tile(
        tileUIModelList = listOf(promoImage, promoText),
        backgroundColor = R.color.primaryBackground.toColorRes,
        cornerType = TileCornerType.Medium,
        contentPadding = TileContentPadding.Large,
        elementsSpacing = TileElementsSpacing.Medium,
        onClick = { onPromoClicked(item) },
    )
    // The 16 gap after the tile is emitted into the caller's layout, so consecutive promos are
    // spaced without extra code at the call site.
    Spacer(modifier = Modifier.height(R.dimen.spacing_16.toDimenRes))
}

/**
 * Centres a large outlined "view more" text button across the full width, with 8 spacing above and
 * below. The click is passed through without change.
 */
@Composable
fun RenderViewMore(onViewMoreClicked: (() -> Unit)) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = R.dimen.spacing_8.toDimenRes),
        horizontalArrangement = Arrangement.Center,
    ) {
        TextButton(
            model = ButtonUIModel(
                text = R.string.view_more.toStringRes,
                textStyle = labelM300PrimaryMedium,
                buttonStyle = ButtonStyle.Outline,
                buttonDisplay = ButtonDisplay.Transparent,
                buttonSize = ButtonSize.Large,
            ),
            onClick = onViewMoreClicked,
        )
    }
}

/**
 * Renders a centred follow/unfollow button whose text, icon, colour and style all follow
 * isFollowed. Despite its name, topPadding is applied as vertical padding, so it adds space both
 * above and below the row.
 */
@Composable
fun RenderFollowButton(
    isFollowed: Boolean,
    topPadding: Dp = R.dimen.spacing_32.toDimenRes,
    onFollowToggle: () -> Unit,
) {
    // Followed state: unfollow text in primary label colour with a filled heart, transparent
    // display. Not followed: follow text in action colour with an outline heart, on a solid dark
    // button.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = topPadding),
        horizontalArrangement = Arrangement.Center,
    ) {
        TextButton(
            model = ButtonUIModel(
                text = (if (isFollowed) R.string.button_unfollow else R.string.button_follow).toStringRes,
                textStyle = labelM300PrimaryActionRegular.copy(
                    color = (if (isFollowed) R.color.primaryLabel else R.color.secondaryActionLabel).toColorRes
                ),
                iconRes = if (isFollowed) R.drawable.ic_favourite_filled else R.drawable.ic_favourite,
                iconAlignment = Alignment.Start,
                buttonStyle = if (isFollowed) {
                    // Only the followed style depends on the theme: Transparent in dark mode,
                    // Outline in light mode.
                    if (isSystemInDarkTheme()) ButtonStyle.Transparent else ButtonStyle.Outline
                } else {
                    ButtonStyle.Solid
                },
                buttonDisplay = if (isFollowed) {
                    ButtonDisplay.Transparent
                } else {
                    ButtonDisplay.Dark
                },
                buttonSize = ButtonSize.Small,
            ),
            onClick = { onFollowToggle() },
        )
    }
}

/**
 * Column wrapper that adds 16 horizontal padding after the caller's modifier, so any size or
 * background set by the caller lies outside that padding.
 */
@Composable
fun ContentContainer(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    Column(
        modifier = modifier
            .padding(horizontal = R.dimen.spacing_16.toDimenRes),
    ) {
        content.invoke()
    }
}

/**
 * Full-width row that pushes its content to the end edge and centres it vertically.
 */
@Composable
fun AlignRightToParent(
    content: @Composable () -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically
    ) {
        content.invoke()
    }
}

/**
 * Lays out the five full-player controls in one row: playback speed, replay 15, play/pause or a
 * spinner, forward 30, and sleep timer. Enabled states, icons and tint come only from
 * FullPlayerUiState; each click simply calls the matching callback.
 */
@Composable
fun RenderFullPlayerControls(
    state: FullPlayerUiState,
    onPlaybackSpeedClick: () -> Unit,
    onBackwardClick: () -> Unit,
    onTogglePlay: () -> Unit,
    onForwardClick: () -> Unit,
    onSleepTimerClick: () -> Unit,
) {
    // Four side boxes use weight(1f) and the centre box has a fixed size, so the four share
    // whatever width is left equally. For example, with a 360 dp row and an 80 dp centre, each
    // side box gets 70 dp.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The speed button shows the state's current speed icon, or the 1.0 icon when that is
        // null. It is disabled, not hidden, when isPlayBackSpeedEnabled is false.
        Box(
            modifier = Modifier
                .weight(1f),
            contentAlignment = Alignment.Center,
        ) {
            TileImage(
                iconButton = IconButton(
                    iconRes = state.playbackSpeedIconRes ?: R.drawable.ic_speed_1_0,
                    display = IconButtonDisplay.Dark,
                    style = IconButtonStyle.Transparent,
                    size = IconButtonSize.xLarge,
                    state = if (state.isPlayBackSpeedEnabled) {
                        ButtonState.Active
                    } else {
                        ButtonState.Disabled
                    },
                    onClick = { onPlaybackSpeedClick() },
                )
            )
        }

        Box(
            modifier = Modifier
                .weight(1f),
            contentAlignment = Alignment.Center,
        ) {
            TileImage(
                iconButton = IconButton(
                    iconRes = R.drawable.ic_replay_15,
                    display = IconButtonDisplay.Dark,
                    style = IconButtonStyle.Transparent,
                    size = IconButtonSize.Large,
                    state = if (state.isBackwardEnabled) {
                        ButtonState.Active
                    } else {
                        ButtonState.Disabled
                    },
                    onClick = { onBackwardClick() },
                )
            )
        }

        // The centre slot keeps a fixed size in both branches, so the row does not shift between
        // the spinner and the button.
        Box(
            modifier = Modifier.size(R.dimen.radio_circular_size.toDimenRes),
            contentAlignment = Alignment.Center
        ) {
            // When the media button is hidden a theme-coloured spinner is shown instead. The
            // button's active icon is stop for live streams and pause otherwise.
            if (state.isMediaButtonVisible) {
                MediaControlButton(
                    model = mediaButton(
                        isPlaying = state.isPlaying,
                        onClick = { onTogglePlay() },
                        buttonSize = MediaControlButtonSize.Large,
                        backgroundColor = R.color.primaryBackground.toColorRes,
                        mediaIconPair = R.drawable.ic_play to
                                if (state.isLive) R.drawable.ic_stop else R.drawable.ic_pause,
                    ),
                )
            } else {
                CircularProgressIndicator(
                    color = R.color.themeColour.toColorRes
                )
            }
        }

        Box(
            modifier = Modifier
                .weight(1f),
            contentAlignment = Alignment.Center,
        ) {
            TileImage(
                iconButton = IconButton(
                    iconRes = R.drawable.ic_forward_30,
                    display = IconButtonDisplay.Dark,
                    style = IconButtonStyle.Transparent,
                    size = IconButtonSize.Large,
                    state = if (state.isForwardEnabled) {
                        ButtonState.Active
                    } else {
                        ButtonState.Disabled
                    },
                    onClick = { onForwardClick() },
                )
            )
        }

        Box(
            modifier = Modifier
                .weight(1f),
            contentAlignment = Alignment.Center,
        ) {
            // The sleep button is given no state argument, so its enabled state is whatever
            // IconButton defaults to. Only its tint changes, to the theme colour while a timer is
            // active.
            TileImage(
                iconButton = IconButton(
                    iconRes = R.drawable.ic_sleep,
                    tint = (if (state.isTimerActive) {
                            R.color.themeColour
                        } else {
                            R.color.primaryLabel
                        }).toColorRes,
                    display = IconButtonDisplay.Dark,
                    style = IconButtonStyle.Transparent,
                    size = IconButtonSize.Small,
                    onClick = { onSleepTimerClick() },
                )
            )
        }
    }
}

/**
 * Shows full-player artwork and text through Gallery, with a live badge underneath for live
 * streams. The subtitle appears in only one place: as the gallery sub-heading for on-demand media,
 * or as the badge text when live.
 */
@Composable
fun RenderFullPlayerImageView(
    state: FullPlayerUiState
) {
    Column {
        // The tag line is the state's title, limited to one line with an ellipsis; the heading is
        // the label. Live streams fall back to the circular radio drawable and everything else to
        // the podcast drawable.
        Gallery(
            model = GalleryUIModel(
                tag = state.title,
                tagTextProperties = TextProperties(
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                ),
                heading = state.label,
                headingModifier = Modifier.padding(top = R.dimen.padding_tiny.toDimenRes),
                subHeading = if (state.isLive) null else state.subtitle,
                url = state.imageUrl,
                isSquare = true,
                fallbackImage = if (state.isLive) {
                    R.drawable.ic_radio_circular
                } else {
                    R.drawable.ic_fallback_podcast
                },
            ),
        )

        // The badge is centred horizontally within the column and repeats the animated dot asset
        // used by liveBadge, but uses larger regular text.
        if (state.isLive) {
            BadgeView(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(vertical = R.dimen.spacing_10.toDimenRes),
                model = BadgeData(
                    animatedIcon = Lottie(key = "lottie_live_dot.json"),
                    text = state.subtitle,
                    textStyle = labelM300SecondaryRegular,
                    display = BadgeDisplay.Transparent,
                    iconSize = BadgeIconSize.Small,
                ),
            )
        }
    }
}

/**
 * Full-screen empty state: a theme-tinted alert icon, the message, then an illustration. The three
 * are spaced 16 apart, and the group as a whole is centred vertically and horizontally. Both
 * images have no content description, so only the message text is exposed to accessibility
 * services.
 */
@Composable
fun RenderEmpty(
    message: String
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(R.dimen.spacing_16.toDimenRes, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = painterResource(R.drawable.ic_alert),
            contentDescription = null,
            colorFilter = ColorFilter.tint(colorResource(R.color.themeColour)),
        )
        Text(
            text = message,
            style = labelM200Secondary,
        )
        Image(
            painter = painterResource(R.drawable.ic_illustration),
            contentDescription = null,
        )
    }
}
