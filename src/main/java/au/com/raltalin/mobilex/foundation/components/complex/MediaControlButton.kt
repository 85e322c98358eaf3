/*
 * Defines the button's sizes, its model and a circular toggle that draws them. Each size pairs a
 * circle dimension with an icon dimension, so the two change together. The model carries both the
 * state and the callback, and the composable picks its icon from isPlaying. toggleable exposes the
 * on/off state to accessibility with a button role, but the new value it passes is ignored. The
 * icon therefore changes only when the caller supplies a model with a different isPlaying.
 */
package au.com.raltalin.mobilex.foundation.components.complex

import androidx.annotation.DimenRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role

import au.com.raltalin.mobilex.foundation.components.foundation.toColorRes
import au.com.raltalin.mobilex.foundation.components.foundation.toDimenRes
import au.com.raltalin.mobilex.mobilexcomponent.R

/**
 * The button's circle and icon sizes.
 */
enum class MediaControlButtonSize(@DimenRes val circle: Int, @DimenRes val icon: Int) {
    /**
     * Each entry pairs a circle dimension with the icon dimension drawn inside it.
     */
    Pico(R.dimen.media_control_button_pico_circle_size, R.dimen.media_control_button_pico_icon_size),
    Small(R.dimen.media_control_button_small_circle_size, R.dimen.media_control_button_small_icon_size),
    Medium(R.dimen.media_control_button_medium_circle_size, R.dimen.media_control_button_medium_icon_size),
    Large(R.dimen.media_control_button_large_circle_size, R.dimen.media_control_button_large_icon_size),
}

/**
 * A play/pause (or play/stop) button: [iconPair] holds the icon shown while stopped and the one
 * shown while [isPlaying]. The caller keeps the state; a tap only calls [onClicked].
 */
data class MediaControlButtonUIModel(
    val iconPair: Pair<Int, Int>,
    val isPlaying: Boolean,
    val backgroundColor: Color? = null,
    val labelColor: Color? = null,
    val buttonSize: MediaControlButtonSize = MediaControlButtonSize.Medium,
    val onClicked: () -> Unit = {},
)

/**
 * Draws [model] as an icon on a filled circle, by default white on the theme colour.
 */
@Composable
fun MediaControlButton(modifier: Modifier = Modifier, model: MediaControlButtonUIModel) {
    // Clipping before the background and toggleable keeps both the fill and the press ripple
    // inside the circle. The theme colour is used when backgroundColor is null.
    Box(
        modifier = modifier
            .size(model.buttonSize.circle.toDimenRes)
            .clip(CircleShape)
            .background(model.backgroundColor ?: R.color.themeColour.toColorRes)
            .toggleable(value = model.isPlaying, role = Role.Button) { model.onClicked() },
        contentAlignment = Alignment.Center,
    ) {
        // first is the icon for stopped and second the icon for playing; for example, isPlaying
        // true draws iconPair.second. The tint falls back to primaryActionLabel when labelColor is
        // null.
        Icon(
            painter = painterResource(if (model.isPlaying) model.iconPair.second else model.iconPair.first),
            contentDescription = null,
            modifier = Modifier.size(model.buttonSize.icon.toDimenRes),
            tint = model.labelColor ?: R.color.primaryActionLabel.toColorRes,
        )
    }
}
