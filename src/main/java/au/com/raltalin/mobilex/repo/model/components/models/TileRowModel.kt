/*
 * Describes one tile row for kotlinx.serialization: text fields, assets, badges, a progress
 * scrubber, control state and layout flags, which are decoded into a ComponentUIModel subtype.
 * Each property has a default, so a payload may leave out any key and the row still builds.
 */
package au.com.raltalin.mobilex.repo.model.components.models

import kotlinx.serialization.Serializable

/**
 * Omitted keys take the defaults shown, so rows are unclickable but have tile controls enabled and
 * a divider shown, and radio starts as a fresh RadioModel rather than null. Unlike the nullable
 * flags, clickable and addStartPadding cannot hold null. The deprecated fields still decode and
 * carry their values, but their warnings point to replacements on Asset or the parent TileModel.
 */
@Serializable
data class TileRowModel(
    val title: String? = null,
    val message: String? = null,
    val description: String? = null,
    val label: String? = null,
    val subtitle: String? = null,
    val badgeRowData: List<BadgeModel>? = emptyList(),
    val disableTopPadding: Boolean? = false,
    val tileControlType: String? = null,
    @Deprecated(
        message = "Use radioModel from the Asset class",
        level = DeprecationLevel.WARNING
    )
    val radio: RadioModel? = RadioModel(),
    @Deprecated(
        message = "Use heroImageUrl from the parent TileModel",
        level = DeprecationLevel.WARNING
    )
    val topAsset: Asset? = null,
    val leftAsset: Asset? = null,
    val rightAsset: Asset? = null,
    val imageUrl: String? = null,
    val imageResource: String? = null,
    val switchChecked: Boolean? = false,
    val selectedOption: Boolean? = false,
    val tileControlEnabled: Boolean? = true,
    val badgeModel: BadgeModel? = null,
    val badgePosition: String? = null,
    val progressScrubberModel: ProgressScrubberModel? = null,
    val progressScrubberPosition: String? = null,
    val customTalkBack: String? = null,
    val showDivider: Boolean? = true,
    val contentVerticalAlignment: String? = null,
    val clickable: Boolean = false,
    @Deprecated(
        message = "Use tileContentPadding from the parent TileModel",
        level = DeprecationLevel.WARNING
    )
    val addStartPadding: Boolean = false,
    @Deprecated(
        message = "Use backgroundColour from the parent TileModel",
        level = DeprecationLevel.WARNING
    )
    val backgroundColour: String? = null,
    @Deprecated(
        message = "Use badgeModel",
        level = DeprecationLevel.WARNING
    )
    val badgeText: String? = null,
    @Deprecated(
        message = "Use tileCornerType from the parent TileModel",
        level = DeprecationLevel.WARNING
    )
    val tileCornerType: String? = null,
) : ComponentUIModel()
