/*
 * Holds, as one immutable value, every setting a tile is built from: optional texts that each
 * carry their own style and line limit, badges, an optional control with its selection state and
 * callback, visual assets, a progress scrubber and layout alignments.
 */
package au.com.raltalin.mobilex.foundation.components.complex

import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import au.com.raltalin.mobilex.foundation.components.simple.BadgeData
import au.com.raltalin.mobilex.foundation.components.simple.ProgressScrubberUIModel

/**
 * Every property has a default, so TileUIModel() alone is valid and callers name only what they
 * change: nullable parts start as null, titles allow one line and descriptions two, and the
 * scrubber sits at Bottom. As a data class, equals and copy cover all properties, including the
 * Modifier values and the onRadioChange lambda, so equality also depends on those instances.
 */
data class TileUIModel(
    val title: String? = null,
    val titleStyle: TextStyle = TextStyle.Default,
    val maxLinesTitle: Int = 1,
    val message: String? = null,
    val description: String? = null,
    val descriptionStyle: TextStyle = TextStyle.Default,
    val maxLinesDescription: Int = 2,
    val label: String? = null,
    val labelStyle: TextStyle = TextStyle.Default,
    val maxLinesLabel: Int = 1,
    val subtitle: String? = null,
    val subtitleStyle: TextStyle = TextStyle.Default,
    val maxLinesSubtitle: Int = 1,
    val modifier: Modifier = Modifier,
    val badgeRowData: List<BadgeData> = emptyList(),
    val disableTopPadding: Boolean = false,
    val tileControlType: TileControlType? = null,
    val selectedOption: Boolean = false,
    val tileControlEnabled: Boolean = true,
    val badgeData: BadgeData? = null,
    val badgePosition: BadgePosition = BadgePosition.After,
    val heroImageUrl: String? = null,
    val progressScrubberModifier: Modifier = Modifier,
    val progressScrubberUIModel: ProgressScrubberUIModel? = null,
    val progressScrubberPosition: ProgressScrubberPosition = ProgressScrubberPosition.Bottom,
    val customTalkBack: String? = null,
    val topVisualAsset: VisualAsset? = null,
    val leftVisualAsset: VisualAsset? = null,
    val rightVisualAsset: VisualAsset? = null,
    val rightVisualAssetVerticalAlignment: Alignment.Vertical = Alignment.Top,
    val onRadioChange: ((Boolean) -> Unit)? = null,
    val showDivider: Boolean = false,
    val contentVerticalAlignment: Alignment.Vertical = Alignment.CenterVertically
)
