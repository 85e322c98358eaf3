/*
 * Builds a small badge row from a BadgeData model. The three enums pick the icon size, the inner
 * padding and whether a background is painted, and BadgeView turns them into dimensions and
 * colours before laying out the row. The row shows a looping Lottie animation, a drawable icon,
 * the text and the suffix, in that order and each only when its field is non-null, so a badge can
 * hold any mix of them. The second BadgeView overload packs plain text and colour resource ids
 * into a Custom-display model and hands it to the first.
 */
package au.com.raltalin.mobilex.foundation.components.simple

import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.viewinterop.AndroidView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable

import au.com.raltalin.mobilex.foundation.components.foundation.labelM100PrimaryActionMedium
import au.com.raltalin.mobilex.foundation.components.foundation.toColorRes
import au.com.raltalin.mobilex.foundation.components.foundation.toDimenRes
import au.com.raltalin.mobilex.mobilexcomponent.R

/**
 * An animation played in a loop from the asset file [key], e.g. "lottie_live_dot.json".
 */
data class Lottie(val key: String)

/**
 * Transparent draws no background; Theme and Custom fill it with the badge's background colour.
 */
enum class BadgeDisplay { Theme, Transparent, Custom }

/**
 * The icon's square size.
 */
enum class BadgeIconSize { Small, Pico }

/**
 * The space between the badge's edge and its content.
 */
enum class BadgeContentPadding { None, Medium, Large }

/**
 * A small label: an animated or drawable icon, the text and a suffix, on a rounded background
 * unless the display is Transparent.
 */
@Composable
fun BadgeView(modifier: Modifier = Modifier, model: BadgeData) {
    // Both icon slots use this one size, so an animated icon and a drawable icon line up as
    // squares of the same size.
    val iconSize = when (model.iconSize) {
        BadgeIconSize.Small -> R.dimen.badge_icon_small_size
        BadgeIconSize.Pico -> R.dimen.badge_icon_pico_size
    }.toDimenRes
    // The two-argument PaddingValues takes horizontal padding, then vertical. Medium gives
    // spacing_6 at each side and spacing_2 above and below. None adds nothing, so the background
    // sits tight against the content.
    val padding = when (model.badgeContentPadding) {
        BadgeContentPadding.None -> PaddingValues()
        BadgeContentPadding.Medium -> PaddingValues(R.dimen.spacing_6.toDimenRes, R.dimen.spacing_2.toDimenRes)
        BadgeContentPadding.Large -> PaddingValues(R.dimen.spacing_8.toDimenRes, R.dimen.spacing_4.toDimenRes)
    }
    // Theme and Custom both read backgroundColorRes. Only Transparent ignores it, so the display
    // value alone never chooses a colour.
    val background =
        if (model.display == BadgeDisplay.Transparent) Color.Transparent else model.backgroundColorRes.toColorRes
    // The order matters. Clip comes before background so the fill takes the rounded shape, and
    // padding comes last so it sits inside the fill. The test tag is added only when the model has
    // one.
    Row(
        modifier = modifier
            .then(model.testTag?.let { Modifier.testTag(it) } ?: Modifier)
            .clip(RoundedCornerShape(R.dimen.corner_radius_badge.toDimenRes))
            .background(background)
            .padding(padding),
        horizontalArrangement = Arrangement.spacedBy(R.dimen.spacing_4.toDimenRes),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The factory runs only when the view is first created, so the asset is loaded and started
        // once for each view.
        model.animatedIcon?.let { lottie ->
            AndroidView(
                factory = { context ->
                    LottieAnimationView(context).apply {
                        // A missing or broken file leaves the icon blank instead of crashing.
                        setFailureListener { Log.w("BadgeView", "Lottie ${lottie.key}", it) }
                        // The failure listener is registered before this call, so a failure while
                        // loading this asset is reported to it.
                        setAnimation(lottie.key)
                        // With INFINITE the animation restarts each time it ends and never stops
                        // by itself.
                        repeatCount = LottieDrawable.INFINITE
                        playAnimation()
                    }
                },
                modifier = Modifier.size(iconSize),
            )
        }
        // The tint is applied only when iconTintRes is set. Otherwise the drawable keeps its own
        // colours.
        model.iconRes?.let {
            Image(
                painter = painterResource(it),
                contentDescription = null,
                modifier = Modifier.size(iconSize),
                colorFilter = model.iconTintRes?.let { tint -> ColorFilter.tint(tint.toColorRes) },
            )
        }
        // The text is cut to one line. Without a textStyle it falls back to
        // labelM100PrimaryActionMedium.
        model.text?.let { Text(text = it, style = model.textStyle ?: labelM100PrimaryActionMedium, maxLines = 1) }
        // The suffix falls back first to the text's style, so it matches the text unless it has
        // its own style. Unlike the text, it has no line limit.
        model.suffix?.let { Text(text = it, style = model.suffixStyle ?: model.textStyle ?: labelM100PrimaryActionMedium) }
    }
}

/**
 * A text badge in the given text and container colours.
 */
@Composable
fun BadgeView(text: String, textColorRes: Int, containerColorRes: Int, iconTintRes: Int?) {
    // The text colour travels inside a copy of the default label style. Custom display makes
    // BadgeView paint containerColorRes behind the text.
    BadgeView(
        model = BadgeData(
            text = text,
            textStyle = labelM100PrimaryActionMedium.copy(color = textColorRes.toColorRes),
            display = BadgeDisplay.Custom,
            iconTintRes = iconTintRes,
            backgroundColorRes = containerColorRes,
        )
    )
}
