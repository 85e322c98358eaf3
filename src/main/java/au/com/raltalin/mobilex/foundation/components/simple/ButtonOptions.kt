package au.com.raltalin.mobilex.foundation.components.simple

/**
 * Solid fills the button, Outline draws only its border, Transparent draws neither.
 */
enum class ButtonStyle { Solid, Outline, Transparent }

/**
 * The fill colour: the theme colour, a dark neutral, or none.
 */
enum class ButtonDisplay { Theme, Dark, Transparent }

/**
 * Picks the button's minimum height and corner radius.
 */
enum class ButtonSize { Large, Medium, Small }

/**
 * A disabled button ignores taps and greys its icon.
 */
enum class ButtonState { Active, Disabled }

/**
 * Circle paints a round background behind the icon; Transparent paints none.
 */
enum class IconButtonStyle { Circle, Transparent }

/**
 * The circle's colour for a light or a dark surface.
 */
enum class IconButtonDisplay { Light, Dark }

/**
 * Picks the inner circle and icon sizes; the touch target is the same for all.
 */
enum class IconButtonSize { xLarge, Large, Medium, Small, Pico }
