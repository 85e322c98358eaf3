/*
 * Defines the shared Compose text styles for labels. Each style pairs a color resource with a
 * font-size dimension and sometimes a font family. Every style is a @Composable getter, so each
 * read builds a new TextStyle and resolves its resources in the current composition, which means
 * it can only be read from composable code. All of the styles share platformTextStyle.
 */
package au.com.raltalin.mobilex.radio.composables

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import au.com.raltalin.mobilex.foundation.components.foundation.robotoBold
import au.com.raltalin.mobilex.foundation.components.foundation.robotoRegular
import au.com.raltalin.mobilex.foundation.components.foundation.toColorRes
import au.com.raltalin.mobilex.foundation.components.foundation.toDimenRes
import au.com.raltalin.mobilex.radio.R

/**
 * Turning off includeFontPadding drops the extra padding Android adds from font metrics. The
 * rendered text is then not padded beyond its line height.
 */
val platformTextStyle = PlatformTextStyle(includeFontPadding = false)

/**
 * The dimension read through toDimenRes is a plain number here, and .sp turns it into scalable
 * pixels so the size follows the user's font scale. This style takes its size from font_m650 and
 * uses the ubuntuBold family.
 */
val labelM600Primary: TextStyle
    @Composable
    get() = TextStyle(
        color = R.color.primaryLabel.toColorRes,
        fontSize = R.dimen.font_m650.toDimenRes.sp,
        fontFamily = ubuntuBold,
        platformStyle = platformTextStyle,
    )

val labelM600DarkMedium: TextStyle
    @Composable
    get() = TextStyle(
        color = R.color.neutral_900.toColorRes,
        fontSize = R.dimen.font_m600.toDimenRes.sp,
        fontFamily = robotoMedium,
        platformStyle = platformTextStyle,
    )

val labelM400Primary: TextStyle
    @Composable
    get() = TextStyle(
        color = R.color.primaryLabel.toColorRes,
        fontSize = R.dimen.font_m300.toDimenRes.sp,
        fontFamily = robotoMedium,
        platformStyle = platformTextStyle,
    )

val labelM400SecondaryActionRegular: TextStyle
    @Composable
    get() = TextStyle(
        color = R.color.secondaryActionLabel.toColorRes,
        fontSize = R.dimen.font_m300.toDimenRes.sp,
        fontFamily = robotoRegular,
        platformStyle = platformTextStyle,
    )

/**
 * No fontFamily is set, so it stays unspecified. When this style is merged into another, such as
 * LocalTextStyle, the family comes from that style; otherwise the platform default applies.
 */
val labelM300Primary: TextStyle
    @Composable
    get() = TextStyle(
        color = R.color.primaryLabel.toColorRes,
        fontSize = R.dimen.font_m300.toDimenRes.sp,
        platformStyle = platformTextStyle,
    )

/**
 * This style has the same size as labelM300Primary and swaps only the color, to secondaryLabel.
 */
val labelM300Secondary: TextStyle
    @Composable
    get() = TextStyle(
        color = R.color.secondaryLabel.toColorRes,
        fontSize = R.dimen.font_m300.toDimenRes.sp,
        platformStyle = platformTextStyle,
    )

val labelM300Dark: TextStyle
    @Composable
    get() = TextStyle(
        color = R.color.primaryLabel.toColorRes,
        fontSize = R.dimen.font_m300.toDimenRes.sp,
        fontFamily = robotoMedium,
        platformStyle = platformTextStyle,
    )

/**
 * This style uses the alertError color, which labelM100Alert also uses, so the two alert styles
 * differ only in their size resource.
 */
val labelM300Alert: TextStyle
    @Composable
    get() = TextStyle(
        color = R.color.alertError.toColorRes,
        fontSize = R.dimen.font_m300.toDimenRes.sp,
        platformStyle = platformTextStyle,
    )

val labelM300DarkMedium: TextStyle
    @Composable
    get() = TextStyle(
        color = R.color.primaryLabel.toColorRes,
        fontSize = R.dimen.font_m300.toDimenRes.sp,
        fontFamily = robotoMedium,
        platformStyle = platformTextStyle,
    )

val labelM200Primary: TextStyle
    @Composable
    get() = TextStyle(
        color = R.color.primaryLabel.toColorRes,
        fontSize = R.dimen.font_m200.toDimenRes.sp,
        platformStyle = platformTextStyle,
    )

val labelM200Secondary: TextStyle
    @Composable
    get() = TextStyle(
        color = R.color.secondaryLabel.toColorRes,
        fontSize = R.dimen.font_m200.toDimenRes.sp,
        platformStyle = platformTextStyle,
    )

val labelM100Secondary: TextStyle
    @Composable
    get() = TextStyle(
        color = R.color.secondaryLabel.toColorRes,
        fontSize = R.dimen.font_m100.toDimenRes.sp,
        platformStyle = platformTextStyle,
    )

val labelM100Primary: TextStyle
    @Composable
    get() = TextStyle(
        color = R.color.primaryLabel.toColorRes,
        fontSize = R.dimen.font_m100.toDimenRes.sp,
        platformStyle = platformTextStyle,
    )

val labelM100PrimaryMedium: TextStyle
    @Composable
    get() = TextStyle(
        color = R.color.primaryLabel.toColorRes,
        fontSize = R.dimen.font_m100.toDimenRes.sp,
        fontFamily = robotoMedium,
        platformStyle = platformTextStyle,
    )

/**
 * This style has the same color and size as labelM100Primary and labelM100PrimaryMedium. It
 * differs only in its family: robotoBold, where those have none and robotoMedium.
 */
val labelM100PrimaryBold: TextStyle
    @Composable
    get() = TextStyle(
        color = R.color.primaryLabel.toColorRes,
        fontSize = R.dimen.font_m100.toDimenRes.sp,
        fontFamily = robotoBold,
        platformStyle = platformTextStyle,
    )

val labelM100Alert: TextStyle
    @Composable
    get() = TextStyle(
        color = R.color.alertError.toColorRes,
        fontSize = R.dimen.font_m100.toDimenRes.sp,
        platformStyle = platformTextStyle,
    )
