/*
 * Renders progress from a ProgressScrubberUIModel: an optional heading row, then an interactive
 * Slider or a read-only LinearProgressIndicator, then an optional row of start and end labels.
 * Colours come from the model when it sets them, and otherwise from the theme and divider
 * resources. The component keeps no state of its own. Progress comes in from the model and drags
 * go out through onValueChange and onValueChangeFinished, so the caller must pass the new value
 * back before the thumb moves.
 */
package au.com.raltalin.mobilex.foundation.components.simple

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.text.TextStyle

import au.com.raltalin.mobilex.foundation.components.foundation.toColorRes
import au.com.raltalin.mobilex.foundation.components.foundation.toDimenRes
import au.com.raltalin.mobilex.mobilexcomponent.R

/**
 * A progress bar, between 0 and 1, with an optional text and badge above it and start/end labels
 * below it. Only an enabled scrubber can be dragged.
 */
data class ProgressScrubberUIModel(
    val text: String? = null,
    val textStyle: TextStyle? = null,
    val badgeData: BadgeData? = null,
    val progress: Float,
    val timeLabels: Pair<String?, String?>? = null,
    val timeTextStyle: TextStyle = TextStyle.Default,
    val progressColor: Color? = null,
    val trackColor: Color? = null,
    val isEnabled: Boolean = false,
    val onValueChange: (Float) -> Unit = {},
    val onValueChangeFinished: () -> Unit = {},
)

/**
 * Draws [model]: a draggable slider when it is enabled, else a plain bar.
 */
@Composable
fun ProgressScrubber(modifier: Modifier = Modifier, model: ProgressScrubberUIModel) {
    // A null progressColor falls back to the theme colour, and a null trackColor falls back to the
    // divider colour. Both are shared by the slider and the plain bar.
    val progressColor = model.progressColor ?: R.color.themeColour.toColorRes
    val trackColor = model.trackColor ?: R.color.divider.toColorRes
    Column(modifier = modifier.fillMaxWidth()) {
        // The heading row and its spacer appear only when there is a text or a badge. With
        // neither, the bar sits at the top of the column.
        if (model.text != null || model.badgeData != null) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                model.badgeData?.let { BadgeView(model = it) }
                model.text?.let { Text(text = it, style = model.textStyle ?: TextStyle.Default, maxLines = 1) }
            }
            Spacer(Modifier.height(R.dimen.spacing_8.toDimenRes))
        }
        if (model.isEnabled) {
            // Slider's default range is 0 to 1, which matches progress. Each move calls
            // onValueChange, and lifting the finger calls onValueChangeFinished.
            Slider(
                value = model.progress,
                onValueChange = model.onValueChange,
                onValueChangeFinished = model.onValueChangeFinished,
                colors = SliderDefaults.colors(
                    thumbColor = progressColor,
                    activeTrackColor = progressColor,
                    inactiveTrackColor = trackColor,
                ),
            )
        } else {
            // The lambda form reads progress when the bar is drawn. The gap is set from spacing_0,
            // and the empty drawStopIndicator draws no dot at the track's end.
            LinearProgressIndicator(
                progress = { model.progress },
                modifier = Modifier.fillMaxWidth().height(R.dimen.progress_scrubber_track_height.toDimenRes),
                color = progressColor,
                trackColor = trackColor,
                strokeCap = StrokeCap.Round,
                gapSize = R.dimen.spacing_0.toDimenRes,
                drawStopIndicator = {},
            )
        }
        // A null timeLabels hides the whole row. A null half shows as empty text, so a single
        // label still stays on its own side.
        model.timeLabels?.let { (start, end) ->
            Spacer(Modifier.height(R.dimen.spacing_4.toDimenRes))
            Row(Modifier.fillMaxWidth()) {
                Text(text = start.orEmpty(), style = model.timeTextStyle)
                // The weighted spacer takes all the free width, which pushes the start label to
                // the left edge and the end label to the right edge.
                Spacer(Modifier.weight(1f))
                Text(text = end.orEmpty(), style = model.timeTextStyle)
            }
        }
    }
}
