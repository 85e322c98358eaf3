package au.com.raltalin.mobilex.foundation.components.complex

/**
 * The padding around a tile's content.
 */
enum class TileContentPadding { None, Small, Medium, Large }

/**
 * The corner radius of a tile with a background; None keeps square corners.
 */
enum class TileCornerType { None, Small, Medium, Large }

/**
 * The vertical gap between a tile's texts.
 */
enum class TileElementsSpacing { Small, Medium, Large }

/**
 * The control at a tile row's end.
 */
enum class TileControlType { Radio, Switch }

/**
 * Where a tile draws its badge: after the title, before the controls, on the description's line,
 * or over the row's top-start corner.
 */
enum class BadgePosition { After, Before, Inline, OverLay }

/**
 * Whether a tile's progress scrubber sits above or below its texts.
 */
enum class ProgressScrubberPosition { Top, Bottom }

/**
 * A tile's switch: its state and the callback that receives each toggle.
 */
data class SwitchUIModel(val switchChecked: Boolean, val onSwitchChange: ((Boolean) -> Unit)? = null)
