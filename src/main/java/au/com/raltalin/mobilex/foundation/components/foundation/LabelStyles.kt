/*
 * Builds the label text styles for Compose text as read-only top-level properties. Each getter
 * creates a new TextStyle on every read, combining a colour resource (through toColorRes), a
 * font_m size dimension (through toDimenRes, turned into sp) and the shared platformTextStyle. The
 * getters are marked @Composable, so they can only be read during composition. Resources are
 * resolved at each read, not cached here. The styles share no mutable state, so reads can happen
 * in any order.
 */
package au.com.raltalin.mobilex.foundation.components.foundation

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp

import au.com.raltalin.mobilex.core.R
import au.com.raltalin.mobilex.mobilexcomponent.R as ComponentR

/**
 * Shared by every style below. Turning includeFontPadding off drops Android's extra top and bottom
 * font padding, so text height follows the line height without extra space. Being internal, it can
 * be reused by other styles in this module but not outside it.
 */
internal val platformTextStyle = PlatformTextStyle(
    includeFontPadding = false,
)

/**
 * In this file, the number after M matches the font_m dimension used, and the colour word matches
 * the colour resource. A trailing Regular, Medium or Bold matches the weight of the fontFamily
 * that is set. For example, M50 reads font_m50 and uses secondaryLabel with robotoRegular.
 */
val labelM50SecondaryRegular: TextStyle
    @Composable get() = TextStyle(
        color = ComponentR.color.secondaryLabel.toColorRes,
        fontSize = R.dimen.font_m50.toDimenRes.sp,
        platformStyle = platformTextStyle,
        fontFamily = robotoRegular
    )

/**
 * No fontFamily is given, so it stays unspecified. Compose then uses the family of any style this
 * one is merged onto, or the platform default font.
 */
val labelM100Primary: TextStyle
    @Composable get() = TextStyle(
        color = ComponentR.color.primaryLabel.toColorRes,
        fontSize = R.dimen.font_m100.toDimenRes.sp,
        platformStyle = platformTextStyle
    )

val labelM100PrimaryRegular: TextStyle
    @Composable get() = TextStyle(
        color = ComponentR.color.primaryLabel.toColorRes,
        fontSize = R.dimen.font_m100.toDimenRes.sp,
        platformStyle = platformTextStyle,
        fontFamily = robotoRegular
    )

val labelM100PrimaryMedium: TextStyle
    @Composable get() = TextStyle(
        color = ComponentR.color.primaryLabel.toColorRes,
        fontSize = R.dimen.font_m100.toDimenRes.sp,
        platformStyle = platformTextStyle,
        fontFamily = robotoMedium
    )

val labelM100PrimaryBold: TextStyle
    @Composable get() = TextStyle(
        color = ComponentR.color.primaryLabel.toColorRes,
        fontSize = R.dimen.font_m100.toDimenRes.sp,
        platformStyle = platformTextStyle,
        fontFamily = robotoBold
    )

/**
 * Uses the primaryActionLabel colour instead of primaryLabel; it has the same size and family as
 * labelM100PrimaryMedium.
 */
val labelM100PrimaryActionMedium: TextStyle
    @Composable get() = TextStyle(
        color = ComponentR.color.primaryActionLabel.toColorRes,
        fontSize = R.dimen.font_m100.toDimenRes.sp,
        platformStyle = platformTextStyle,
        fontFamily = robotoMedium
    )

val labelM100Secondary: TextStyle
    @Composable get() = TextStyle(
        color = ComponentR.color.secondaryLabel.toColorRes,
        fontSize = R.dimen.font_m100.toDimenRes.sp,
        platformStyle = platformTextStyle
    )

val labelM100SecondaryRegular: TextStyle
    @Composable get() = TextStyle(
        color = ComponentR.color.secondaryLabel.toColorRes,
        fontSize = R.dimen.font_m100.toDimenRes.sp,
        platformStyle = platformTextStyle,
        fontFamily = robotoRegular
    )

val labelM100SecondaryBold: TextStyle
    @Composable get() = TextStyle(
        color = ComponentR.color.secondaryLabel.toColorRes,
        fontSize = R.dimen.font_m100.toDimenRes.sp,
        platformStyle = platformTextStyle,
        fontFamily = robotoBold
    )

/**
 * Only the M100 size has a tertiaryLabel style here, and it leaves the family unspecified.
 */
val labelM100Tertiary: TextStyle
    @Composable get() = TextStyle(
        color = ComponentR.color.tertiaryLabel.toColorRes,
        fontSize = R.dimen.font_m100.toDimenRes.sp,
        platformStyle = platformTextStyle
    )

/**
 * This is the only style in this file using the alertError colour.
 */
val labelM100Alert: TextStyle
    @Composable get() = TextStyle(
        color = ComponentR.color.alertError.toColorRes,
        fontSize = R.dimen.font_m100.toDimenRes.sp,
        platformStyle = platformTextStyle
    )

/**
 * At M200 and above, Primary without a weight word likewise leaves the family unspecified.
 */
val labelM200Primary: TextStyle
    @Composable get() = TextStyle(
        color = ComponentR.color.primaryLabel.toColorRes,
        fontSize = R.dimen.font_m200.toDimenRes.sp,
        platformStyle = platformTextStyle
    )

val labelM200PrimaryMedium: TextStyle
    @Composable get() = TextStyle(
        color = ComponentR.color.primaryLabel.toColorRes,
        fontSize = R.dimen.font_m200.toDimenRes.sp,
        platformStyle = platformTextStyle,
        fontFamily = robotoMedium
    )

val labelM200PrimaryActionMedium: TextStyle
    @Composable get() = TextStyle(
        color = ComponentR.color.primaryActionLabel.toColorRes,
        fontSize = R.dimen.font_m200.toDimenRes.sp,
        platformStyle = platformTextStyle,
        fontFamily = robotoMedium
    )

val labelM200PrimaryBold: TextStyle
    @Composable get() = TextStyle(
        color = ComponentR.color.primaryLabel.toColorRes,
        fontSize = R.dimen.font_m200.toDimenRes.sp,
        platformStyle = platformTextStyle,
        fontFamily = robotoBold
    )

val labelM200Secondary: TextStyle
    @Composable get() = TextStyle(
        color = ComponentR.color.secondaryLabel.toColorRes,
        fontSize = R.dimen.font_m200.toDimenRes.sp,
        platformStyle = platformTextStyle
    )

val labelM200SecondaryRegular: TextStyle
    @Composable get() = TextStyle(
        color = ComponentR.color.secondaryLabel.toColorRes,
        fontSize = R.dimen.font_m200.toDimenRes.sp,
        platformStyle = platformTextStyle,
        fontFamily = robotoRegular
    )

val labelM300Primary: TextStyle
    @Composable get() = TextStyle(
        color = ComponentR.color.primaryLabel.toColorRes,
        fontSize = R.dimen.font_m300.toDimenRes.sp,
        platformStyle = platformTextStyle
    )

val labelM300PrimaryRegular: TextStyle
    @Composable get() = TextStyle(
        color = ComponentR.color.primaryLabel.toColorRes,
        fontSize = R.dimen.font_m300.toDimenRes.sp,
        platformStyle = platformTextStyle,
        fontFamily = robotoRegular
    )

val labelM300PrimaryMedium: TextStyle
    @Composable get() = TextStyle(
        color = ComponentR.color.primaryLabel.toColorRes,
        fontSize = R.dimen.font_m300.toDimenRes.sp,
        platformStyle = platformTextStyle,
        fontFamily = robotoMedium
    )

val labelM300PrimaryBold: TextStyle
    @Composable get() = TextStyle(
        color = ComponentR.color.primaryLabel.toColorRes,
        fontSize = R.dimen.font_m300.toDimenRes.sp,
        platformStyle = platformTextStyle,
        fontFamily = robotoBold
    )

val labelM300PrimaryActionRegular: TextStyle
    @Composable get() = TextStyle(
        color = ComponentR.color.primaryActionLabel.toColorRes,
        fontSize = R.dimen.font_m300.toDimenRes.sp,
        platformStyle = platformTextStyle,
        fontFamily = robotoRegular
    )

val labelM300SecondaryRegular: TextStyle
    @Composable get() = TextStyle(
        color = ComponentR.color.secondaryLabel.toColorRes,
        fontSize = R.dimen.font_m300.toDimenRes.sp,
        platformStyle = platformTextStyle,
        fontFamily = robotoRegular
    )

/**
 * Takes its colour from the secondaryActionBackground resource, while the other Action styles use
 * primaryActionLabel.
 */
val labelM300SecondaryActionMedium: TextStyle
    @Composable get() = TextStyle(
        color = ComponentR.color.secondaryActionBackground.toColorRes,
        fontSize = R.dimen.font_m300.toDimenRes.sp,
        platformStyle = platformTextStyle,
        fontFamily = robotoMedium
    )

/**
 * Uses quarternaryLabel as it is spelled in the resource; renaming it here alone would not
 * compile.
 */
val labelM300QuarternaryRegular: TextStyle
    @Composable get() = TextStyle(
        color = ComponentR.color.quarternaryLabel.toColorRes,
        fontSize = R.dimen.font_m300.toDimenRes.sp,
        platformStyle = platformTextStyle,
        fontFamily = robotoRegular
    )

/**
 * Holds the same colour, size and family as labelM300PrimaryMedium, but the two are separate
 * getters. A change to one does not carry over to the other.
 */
val labelM300Dark: TextStyle
    @Composable get() = TextStyle(
        color = ComponentR.color.primaryLabel.toColorRes,
        fontSize = R.dimen.font_m300.toDimenRes.sp,
        platformStyle = platformTextStyle,
        fontFamily = robotoMedium
    )

/**
 * The Grey styles are the secondary label colour with no family, for a row's subtitle and caption.
 */
val labelM300Grey: TextStyle
    @Composable get() = TextStyle(
        color = ComponentR.color.secondaryLabel.toColorRes,
        fontSize = R.dimen.font_m300.toDimenRes.sp,
        platformStyle = platformTextStyle
    )

/**
 * Holds the same values as labelM100Secondary: secondaryLabel colour, font_m100 size and no
 * family.
 */
val labelM100Grey: TextStyle
    @Composable get() = TextStyle(
        color = ComponentR.color.secondaryLabel.toColorRes,
        fontSize = R.dimen.font_m100.toDimenRes.sp,
        platformStyle = platformTextStyle
    )

val labelM400PrimaryRegular: TextStyle
    @Composable get() = TextStyle(
        color = ComponentR.color.primaryLabel.toColorRes,
        fontSize = R.dimen.font_m400.toDimenRes.sp,
        platformStyle = platformTextStyle,
        fontFamily = robotoRegular
    )

/**
 * Quarternary colour at the M400 size with robotoRegular, matching labelM300QuarternaryRegular
 * apart from size.
 */
val labelM400QuarternaryRegular: TextStyle
    @Composable get() = TextStyle(
        color = ComponentR.color.quarternaryLabel.toColorRes,
        fontSize = R.dimen.font_m400.toDimenRes.sp,
        platformStyle = platformTextStyle,
        fontFamily = robotoRegular
    )

val labelM500PrimaryMedium: TextStyle
    @Composable get() = TextStyle(
        color = ComponentR.color.primaryLabel.toColorRes,
        fontSize = R.dimen.font_m500.toDimenRes.sp,
        platformStyle = platformTextStyle,
        fontFamily = robotoMedium
    )

/**
 * From M500 Bold upward the bold family is ubuntuBold, while the smaller Bold styles use
 * robotoBold. Moving a style between sizes can therefore change its typeface, not only its weight.
 */
val labelM500PrimaryBold: TextStyle
    @Composable get() = TextStyle(
        color = ComponentR.color.primaryLabel.toColorRes,
        fontSize = R.dimen.font_m500.toDimenRes.sp,
        platformStyle = platformTextStyle,
        fontFamily = ubuntuBold
    )

/**
 * Leaves the family unspecified, like the other styles whose names end in Primary without a weight
 * word, except labelM1000Primary.
 */
val labelM600Primary: TextStyle
    @Composable get() = TextStyle(
        color = ComponentR.color.primaryLabel.toColorRes,
        fontSize = R.dimen.font_m600.toDimenRes.sp,
        platformStyle = platformTextStyle,
    )

/**
 * Bold at font_m650 using ubuntuBold, sitting between the M600 and M700 sizes.
 */
val labelM650PrimaryBold: TextStyle
    @Composable get() = TextStyle(
        color = ComponentR.color.primaryLabel.toColorRes,
        fontSize = R.dimen.font_m650.toDimenRes.sp,
        platformStyle = platformTextStyle,
        fontFamily = ubuntuBold
    )

val labelM700PrimaryBold: TextStyle
    @Composable get() = TextStyle(
        color = ComponentR.color.primaryLabel.toColorRes,
        fontSize = R.dimen.font_m700.toDimenRes.sp,
        platformStyle = platformTextStyle,
        fontFamily = ubuntuBold
    )

/**
 * Sets robotoRegular even though its name has no weight word. This differs from labelM600Primary
 * and the other plain Primary styles, which leave the family unspecified.
 */
val labelM1000Primary: TextStyle
    @Composable get() = TextStyle(
        color = ComponentR.color.primaryLabel.toColorRes,
        fontSize = R.dimen.font_m1000.toDimenRes.sp,
        platformStyle = platformTextStyle,
        fontFamily = robotoRegular
    )
