/*
 * Renders a vertical list of tile rows in Jetpack Compose, each row described by one TileUIModel.
 * Tile turns the padding, spacing and corner enums into Dp values and builds one modifier chain
 * holding an optional rounded background, an optional ripple click and an optional replacement
 * content description. For each model it places TileRowContent, an optional overlay badge and an
 * optional divider. TileRowContent arranges a top scrubber and top image above a row made of a
 * left asset, the text body (TileRowBody), badges, the radio control and a right asset. Render
 * draws each VisualAsset by its type, and RenderBadge draws a badge only when it has text.
 */
package au.com.raltalin.mobilex.foundation.components.complex

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import au.com.raltalin.mobilex.foundation.components.foundation.AspectRatio
import au.com.raltalin.mobilex.foundation.components.foundation.StyledSwitch
import au.com.raltalin.mobilex.foundation.components.foundation.toColorRes
import au.com.raltalin.mobilex.foundation.components.foundation.toDimenRes
import au.com.raltalin.mobilex.foundation.components.foundation.labelM100PrimaryRegular
import au.com.raltalin.mobilex.foundation.components.foundation.labelM100Tertiary
import au.com.raltalin.mobilex.foundation.components.foundation.labelM300Primary
import au.com.raltalin.mobilex.foundation.components.foundation.labelM300SecondaryRegular
import au.com.raltalin.mobilex.foundation.components.simple.BadgeData
import au.com.raltalin.mobilex.foundation.components.simple.BadgeView
import au.com.raltalin.mobilex.foundation.components.simple.BadgeViewRow
import au.com.raltalin.mobilex.foundation.components.simple.ButtonDisplay
import au.com.raltalin.mobilex.foundation.components.simple.ButtonSize
import au.com.raltalin.mobilex.foundation.components.simple.ButtonStyle
import au.com.raltalin.mobilex.foundation.components.simple.ButtonUIModel
import au.com.raltalin.mobilex.foundation.components.simple.Icon
import au.com.raltalin.mobilex.foundation.components.simple.ProgressScrubber
import au.com.raltalin.mobilex.foundation.components.simple.TextButton
import au.com.raltalin.mobilex.foundation.components.simple.TileImage
import au.com.raltalin.mobilex.foundation.components.simple.TileImageSize
import au.com.raltalin.mobilex.mobilexcomponent.R

/**
 * Alpha applied to the theme and label colours when the radio button or the title is shown
 * disabled, so a fully opaque colour is drawn at 0.38 alpha.
 */
const val DisabledSelectedIconOpacity = 0.38f

/**
 *
 * Composable to render a tile.
 *
 * List of tiles, with dividers
 *
 * @param tileUIModelList List of TileUIModel items.
 * @param backgroundColor If provided, then the list is wrapped with a background, rounded corners, and optional spacers at the top/bottom
 * @param contentPadding Tile level content padding
 * @param elementsSpacing Vertical spacing between various elements of the Tile
 * @param showSpacer If true then add a spacer on the top of the list. This flag is only evaluated if a background colour is specified
 * @param onClick Optional click handler if the Tile can be selected.
 *
 */
@Composable
fun Tile(
    tileUIModelList: List<TileUIModel>,
    backgroundColor: Color? = null,
    cornerType: TileCornerType = TileCornerType.Small,
    contentPadding: TileContentPadding = TileContentPadding.None,
    elementsSpacing: TileElementsSpacing = TileElementsSpacing.Small,
    showSpacer: Boolean = true,
    highlighted: Boolean = false,
    contentDescription: String? = null,
    onClick: (() -> Unit)? = null
) {
    // An empty list emits nothing at all: no background, no spacers, no click target and no
    // semantics node.
    if (tileUIModelList.isEmpty()) {
        return
    }

    // This `when` has no else, so it must cover every TileContentPadding value, and adding a new
    // value stops compilation here. None maps to spacing_0, which makes both the row start padding
    // and the top and bottom spacers zero-sized.
    val paddingDp: Dp = when (contentPadding) {
        TileContentPadding.Large -> R.dimen.spacing_12.toDimenRes
        TileContentPadding.Medium -> R.dimen.spacing_10.toDimenRes
        TileContentPadding.Small -> R.dimen.spacing_8.toDimenRes
        TileContentPadding.None -> R.dimen.spacing_0.toDimenRes
    }

    // Small and any other value fall through to spacing_4. TileRowBody uses this value as the
    // label's bottom padding and as the gap before the description.
    val spacingDp: Dp = when (elementsSpacing) {
        TileElementsSpacing.Large -> R.dimen.spacing_16.toDimenRes
        TileElementsSpacing.Medium -> R.dimen.spacing_8.toDimenRes
        else -> R.dimen.spacing_4.toDimenRes
    }

    // Clip and background are added only when a background colour is given, so without one the
    // cornerType argument has no effect.
    var modifier: Modifier = Modifier
    if (backgroundColor != null) {
        // Corner types other than the three named ones fall to the "none" radius.
        val cornerRadius: Dp = when (cornerType) {
            TileCornerType.Large -> R.dimen.corner_radius_tile_large.toDimenRes
            TileCornerType.Medium -> R.dimen.corner_radius_tile_medium.toDimenRes
            TileCornerType.Small -> R.dimen.corner_radius_tile_small.toDimenRes
            else -> R.dimen.corner_radius_tile_none.toDimenRes
        }

        val shape = RoundedCornerShape(cornerRadius)
        // Clip comes before background so that the colour is painted inside the rounded shape; in
        // the other order the background would keep square corners.
        modifier = modifier.clip(shape).background(backgroundColor)
    }

    val clickModifier =
        if (onClick != null) {
            // remember keeps one interaction source across recompositions, so the press state that
            // drives the ripple is not reset while a press is in progress.
            val interactionSource = remember { MutableInteractionSource() }
            val indication = ripple()

            Modifier.clickable(
                interactionSource,
                indication,
                onClick = onClick
            )
        } else
            Modifier

    // The click modifier follows the clip, so the ripple is drawn inside the rounded shape.
    val tappableModifier = modifier.then(clickModifier)

    // clearAndSetSemantics removes the semantics of every child (texts, radio button, switch,
    // buttons) and exposes only this string, so accessibility services announce the whole tile as
    // one item. A null or empty string leaves the children's semantics intact.
    val contentDescriptionModifier =
        if (!contentDescription.isNullOrEmpty()) {
            Modifier.clearAndSetSemantics {
                this.contentDescription = contentDescription
            }
        } else {
            Modifier
        }


    val finalModifier = tappableModifier.then(contentDescriptionModifier)

    Column(
        modifier = finalModifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // Add a spacer at the top
        if (backgroundColor != null && showSpacer) {
            // size() with one Dp sets both width and height, so Large padding gives a square
            // spacing_12 spacer whose height acts as the top inset. It is added only when there is
            // a background and showSpacer is true.
            Spacer(Modifier.size(paddingDp))
        }

        // Every tile after the first gets a spacing_8 gap above it. This gap adds to the previous
        // tile's divider padding, so the two do not overlap.
        tileUIModelList.forEachIndexed { index, tileUIModel ->
            if (index != 0) {
                Spacer(Modifier.size(R.dimen.spacing_8.toDimenRes))
            }

            // The Box stacks the overlay badge over the row content at its top-start corner, inset
            // by spacing_6.
            Box {
                TileRowContent(
                    tile = tileUIModel,
                    paddingDp = paddingDp,
                    spacingDp = spacingDp,
                    highlighted
                )

                // The overlay badge appears whenever badgeData is non-null, even without text.
                // RenderBadge, used for the other positions, also requires text.
                if (tileUIModel.badgePosition == BadgePosition.OverLay) {
                    tileUIModel.badgeData?.let {
                        Box(
                            modifier = Modifier.padding(R.dimen.spacing_6.toDimenRes),
                        ) {
                            BadgeView(model = it)
                        }
                    }
                }
            }

            // The divider takes spacing_8 padding above and below, inside the tile's slot.
            if (tileUIModel.showDivider)
                HorizontalDivider(
                    modifier = Modifier
                        .padding(vertical = R.dimen.spacing_8.toDimenRes)
                        .fillMaxWidth(),
                    thickness = R.dimen.divider_thickness.toDimenRes,
                    color = R.color.divider.toColorRes,
                )
        }

        // Add a spacer at the bottom
        if (backgroundColor != null) {
            // The bottom spacer depends only on the background colour, so showSpacer = false
            // removes the top inset but keeps the bottom one.
            Spacer(modifier = Modifier.size(paddingDp))
        }
    }
}

/**
 * Lays out one tile from top to bottom: an optional top progress scrubber, a full-width top image,
 * then a row. Across the row come the left asset, the weighted text column, a "Before" badge, the
 * radio control and the right asset. The left asset gets zero start padding because the row itself
 * is already padded by paddingDp, while the right asset gets paddingDp of its own.
 */
@Composable
private fun TileRowContent(
    tile: TileUIModel,
    paddingDp: Dp,
    spacingDp: Dp,
    highlighted: Boolean
) {
    Column {
        // The top scrubber receives the tile's scrubber modifier; the bottom scrubber in
        // TileRowBody is drawn without it.
        if (tile.progressScrubberUIModel != null && tile.progressScrubberPosition == ProgressScrubberPosition.Top) {
            ProgressScrubber(
                modifier = tile.progressScrubberModifier,
                model = tile.progressScrubberUIModel
            )

            Spacer(modifier = Modifier.size(R.dimen.spacing_8.toDimenRes))
        }

        tile.topVisualAsset?.let {
            TileImage(
                modifier = Modifier
                    .fillMaxWidth(),
                url = it.imageUrl,
                fallbackRes = it.fallbackRes ?: 0,
                tileImageSize = TileImageSize.xxxLarge,
                contentScale = ContentScale.Crop,
                isCircle = false
            )
        }

        // Only start padding is applied. The right edge spacing therefore comes from the trailing
        // spacers that Render adds after each asset.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = paddingDp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = tile.contentVerticalAlignment
        ) {
            tile.leftVisualAsset?.let {
                Render(it, R.dimen.spacing_0.toDimenRes, highlighted)
            }

            // weight(1f) gives the text column all the width left over by the fixed-size elements,
            // so long text is ellipsized or wrapped instead of pushing the controls out of the
            // row.
            Column(
                modifier = tile.modifier.weight(1f)
            ) {
                TileRowBody(
                    tile = tile,
                    spacing = spacingDp,
                    style = labelM300SecondaryRegular
                )
            }

            Spacer(modifier = Modifier.width(R.dimen.spacing_8.toDimenRes))

            // RenderBadge draws nothing when the data or its text is null, yet the 12-spacer after
            // it is still added whenever the position is Before.
            if (tile.badgePosition == BadgePosition.Before) {
                RenderBadge(data = tile.badgeData)

                Spacer(modifier = Modifier.width(R.dimen.spacing_12.toDimenRes))
            }

            RenderControls(tile)

            tile.rightVisualAsset?.let {
                Render(it, paddingDp, highlighted)
            }
        }
    }
}

/**
 * Draws a control only for TileControlType.Radio. A null type or any other type draws nothing.
 */
@Composable
private fun RenderControls(tile: TileUIModel) {
    tile.tileControlType?.let {
        when (it) {
            TileControlType.Radio -> {
                val selectedValue = tile.selectedOption
                val colors = RadioButtonDefaults.colors(
                    selectedColor = R.color.themeColour.toColorRes,
                    unselectedColor = R.color.secondaryLabel.toColorRes,
                    disabledSelectedColor = R.color.themeColour.toColorRes.copy(alpha = DisabledSelectedIconOpacity),
                    disabledUnselectedColor = R.color.secondaryLabel.toColorRes.copy(alpha = DisabledSelectedIconOpacity),
                )
                val enabled = tile.tileControlEnabled
                // The click handler passes the negation of the current selection to the caller.
                // The radio holds no state of its own, so its shown selection changes only when a
                // new model with an updated selectedOption is supplied.
                val onClick: () -> Unit = { tile.onRadioChange?.invoke(!tile.selectedOption) }

                RadioButton(
                    selected = selectedValue,
                    onClick = onClick,
                    enabled = enabled,
                    colors = colors,
                )
            }

            else -> {}
        }
    }
}

/**
 * Fills the weighted text column in order: the label, a row of title, message and "After" badge, a
 * conditional gap, a row of inline badge and description, the bottom scrubber, the subtitle and
 * the badge row. Each part is skipped when its field is absent.
 */
@Composable
private fun TileRowBody(
    tile: TileUIModel,
    spacing: Dp,
    style: TextStyle
) {
    // A blank label such as whitespace is skipped together with its bottom padding. The explicit
    // fontSize overrides any size set in labelStyle, so only its other attributes take effect.
    tile.label?.takeIf { it.isNotBlank() }?.let { label ->
        Text(
            text = label,
            modifier = Modifier.padding(
                end = R.dimen.spacing_8.toDimenRes,
                bottom = spacing
            ),
            fontSize = au.com.raltalin.mobilex.core.R.dimen.font_m100.toDimenRes.value.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = tile.maxLinesLabel,
            style = tile.labelStyle
        )
    }

    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = tile.contentVerticalAlignment
    ) {
        // When the control is disabled, the style's colour is replaced by primaryLabel at 0.38
        // alpha. The explicit m300 font size overrides the style's size in both cases.
        tile.title?.let { title ->
            val titleStyle =
                if (tile.tileControlEnabled) {
                    tile.titleStyle
                } else {
                    tile.titleStyle.copy(
                        color = R.color.primaryLabel.toColorRes
                            .copy(alpha = DisabledSelectedIconOpacity)
                    )
                }

            Text(
                text = title,
                modifier = Modifier.padding(end = R.dimen.spacing_8.toDimenRes),
                fontSize = au.com.raltalin.mobilex.core.R.dimen.font_m300.toDimenRes.value.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = tile.maxLinesTitle,
                style = titleStyle
            )
        }
        // The message uses the style parameter, which the only caller always sets to
        // labelM300SecondaryRegular.
        tile.message?.let {
            Text(
                text = it,
                style = style,
            )
        }
        if (tile.badgePosition == BadgePosition.After) {
            RenderBadge(data = tile.badgeData)
        }
    }

    // Add a spacer between the title and description
    if (tile.title != null) {
        // The gap under the title is added when a description follows. Without a description it is
        // added only for an inline badge that has text. For example, a title with such a badge and
        // no description gets one spacing-high gap, which is 4dp-resource spacing for Small.
        if (tile.description == null) {
            if (tile.badgePosition == BadgePosition.Inline && tile.badgeData?.text != null) {
                Spacer(modifier = Modifier.height(spacing))
            }
        } else {
            // Add a spacer between the title and description
            Spacer(modifier = Modifier.height(spacing))
        }
    }

    // The inline badge sits on the same line as the description and comes before it.
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        if (tile.badgePosition == BadgePosition.Inline) {
            RenderBadge(data = tile.badgeData)
        }

        tile.description?.let {
            Text(
                text = it,
                overflow = TextOverflow.Ellipsis,
                maxLines = tile.maxLinesDescription,
                style = tile.descriptionStyle
            )
        }
    }

    // The bottom scrubber is framed by a spacing_16 gap above and a spacing_8 gap below, and it
    // appears only when the model is present and the position is Bottom.
    if (tile.progressScrubberUIModel != null && tile.progressScrubberPosition == ProgressScrubberPosition.Bottom) {
        Spacer(modifier = Modifier.height(R.dimen.spacing_16.toDimenRes))

        ProgressScrubber(
            model = tile.progressScrubberUIModel
        )

        Spacer(modifier = Modifier.height(R.dimen.spacing_8.toDimenRes))
    }

    // The spacing_4 gap exists only when there is a subtitle, so a missing subtitle leaves no
    // trailing space.
    tile.subtitle?.let {
        // Add a spacer between the description and subtitle
        Spacer(modifier = Modifier.height(R.dimen.spacing_4.toDimenRes))

        Text(
            text = it,
            overflow = TextOverflow.Ellipsis,
            maxLines = tile.maxLinesSubtitle,
            style = tile.subtitleStyle
        )
    }

    // Render any badges from the badgeRowData.
    if (tile.badgeRowData.isNotEmpty()) {
        // The badge row is drawn below everything else, with spacing_4 above it.
        BadgeViewRow(
            modifier = Modifier.padding(top = R.dimen.spacing_4.toDimenRes),
            list = tile.badgeRowData
        )
    }
}


/**
 * Draws a badge only when both the data and its text are non-null, so a badge without text is
 * dropped at the Before, After and Inline positions.
 */
@Composable
private fun RenderBadge(data: BadgeData?) {
    data?.let {
        data.text?.let {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                BadgeView(model = data)
            }
        }
    }
}

/**
 * Draws one asset according to its visualAssetType; every type without a named branch is drawn as
 * a TileImage. A trailing spacer may follow, depending on the condition at the end.
 */
@Composable
private fun Render(asset: VisualAsset, startPadding: Dp, highlighted: Boolean) {
    when (asset.visualAssetType) {
        VisualAssetType.TextButton -> {
            asset.text?.let {
                // takeIf yields neutral_0 only when the tile is highlighted; otherwise the elvis
                // falls back to primaryLabel.
                val buttonTextStyle = labelM100PrimaryRegular.copy(
                    color = au.com.raltalin.mobilex.core.R.color.neutral_0
                        .takeIf { highlighted }
                        ?.toColorRes
                        ?: R.color.primaryLabel.toColorRes
                )

                val buttonModel = ButtonUIModel(
                    text = it,
                    textStyle = buttonTextStyle,
                    buttonStyle = ButtonStyle.Outline,
                    buttonSize = ButtonSize.Medium,
                    buttonDisplay = ButtonDisplay.Transparent
                )
                // The click is forwarded lazily, so an asset without onClick still renders the
                // button but does nothing when tapped.
                val onClick: () -> Unit = { asset.onClick?.invoke() }

                TextButton(model = buttonModel, onClick = onClick)
                // This 12-wide gap is added only when the text exists, and it can stack with the
                // trailing spacer added below.
                Spacer(modifier = Modifier.width(R.dimen.spacing_12.toDimenRes))
            }
        }

        VisualAssetType.Switch -> {
            // The checked state comes from the model and each change is reported through
            // onSwitchChange, so the switch reflects a new value only when the model is updated.
            asset.switchUIModel?.let {
                StyledSwitch(
                    switchChecked = it.switchChecked,
                ) { changed ->
                    it.onSwitchChange?.invoke(changed)
                }
            }
        }

        VisualAssetType.Icon -> {
            asset.iconRes?.let {
                Box(
                    modifier = Modifier.padding(start = startPadding),
                ) {
                    // The tint is applied only when iconTint is set; otherwise the icon keeps its
                    // own colours.
                    val colorFilter = asset.iconTint?.let { ColorFilter.tint(it) }

                    Icon(
                        iconRes = it,
                        colorFilter = colorFilter,
                        fallbackRes = asset.fallbackRes ?: 0,
                        contentScale = asset.contentScale
                    )
                }
            }
        }

        VisualAssetType.MediaControlButton -> {
            asset.mediaControlButtonUIModel?.let {
                // The media control button is flanked by spacing_2 and spacing_12 gaps. It is the
                // only type excluded from the trailing spacer below.
                Spacer(modifier = Modifier.width(R.dimen.spacing_2.toDimenRes))

                MediaControlButton(
                    model = it,
                    modifier = asset.modifier
                )

                Spacer(modifier = Modifier.width(R.dimen.spacing_12.toDimenRes))
            }
        }

        VisualAssetType.CircularProgressIndicator -> {
            // This indicator is drawn regardless of the asset's other fields.
            CircularProgressIndicator(
                color = asset.themeColor.toColorRes
            )
        }

        else -> {
            Box(
                modifier = asset.modifier.padding(start = startPadding),
            ) {
                // A null aspectRatio falls back to a square, so a 16:9 asset must set the ratio
                // explicitly.
                val imageModifier = Modifier.aspectRatio(asset.aspectRatio ?: AspectRatio.Square.ratio)

                TileImage(
                    modifier = imageModifier,
                    url = asset.imageUrl,
                    iconRes = asset.iconRes,
                    fallbackRes = asset.fallbackRes ?: 0,
                    contentScale = asset.contentScale,
                    tileImageSize = asset.tileImageSize,
                    iconButton = asset.iconButton
                )
            }
        }
    }

    // The trailing spacer is skipped only for media control buttons, or when imageUrl, iconRes and
    // iconButton are all null and fallbackRes is exactly 0. It is added even when a branch drew
    // nothing, for example a Switch asset with no switchUIModel. A TextButton asset with
    // fallbackRes null therefore gets two 12-wide gaps.
    if (
        (asset.imageUrl != null ||
                asset.iconRes != null ||
                asset.iconButton != null ||
                asset.fallbackRes == null || (asset.fallbackRes != 0)) &&
        asset.visualAssetType != VisualAssetType.MediaControlButton
    ) {
        Spacer(modifier = Modifier.size(R.dimen.spacing_12.toDimenRes))
    }
}

/**
 * Preview with two tiles inside a background. The first tile has only a top image and a left
 * image; the second has a label and a description. It uses medium corners and large padding, and
 * turns off the top spacer.
 */
@Composable
@Preview
fun Show() {
    Column(modifier = Modifier.padding(R.dimen.spacing_16.toDimenRes)) {
        Spacer(modifier = Modifier.height(100.dp))

        val asset1 = VisualAsset(imageUrl = "https://images.example/tiles/feature-header.png")
        // The left asset sets a 16:9 ratio, Fit scaling and Pico size, so it takes the image
        // branch of Render with a non-square aspect.
        val asset2 = VisualAsset(imageUrl = "https://firebasestorage.googleapis.com/v0/b/example-app/o/assets%2Flogo.png?alt=media&token=YOUR_TOKEN", aspectRatio = AspectRatio.SixteenNine.ratio, contentScale = ContentScale.Fit, tileImageSize = TileImageSize.Pico)

        Tile(
            tileUIModelList = arrayListOf(
                TileUIModel(
                    topVisualAsset = asset1,
                    leftVisualAsset = asset2
                ),
                TileUIModel(
                    label = "Label",
                    labelStyle = labelM300Primary,
                    description = "DESCRIPTION",
                    descriptionStyle = labelM100Tertiary
                )
            ),
            backgroundColor = R.color.primaryBackground.toColorRes,
            cornerType = TileCornerType.Medium,
            contentPadding = TileContentPadding.Large,
            elementsSpacing = TileElementsSpacing.Medium,
            showSpacer = false,
            highlighted = false,
            contentDescription = null,
            onClick = null
        )
    }
}
