// Stand-in for io.github.ningyuv:circularseekbar (not served): only the members the app calls. A
// ring whose arc shows value (0..1, clockwise from the top); dragging on it reports the value under
// the finger, and drawHandler draws the handle at the arc's end.
package io.github.ningyuv.circularseekbar

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.Dp
import kotlin.math.PI
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * [drawHandler] gets the handle's centre, its radius in pixels, whether it is being dragged and
 * the radius to draw (doubled while dragged).
 */
@Composable
fun CircularSeekbarView(
    value: Float,
    onValueChange: (Float) -> Unit,
    modifier: Modifier = Modifier,
    activeColor: Color = Color.Gray,
    progressFillColor: Color = Color.Blue,
    backgroundFillColor: Color = Color.LightGray,
    progressBarThickness: Dp = Dp(4f),
    progressBarRoundCap: Boolean = true,
    handlerRadius: Dp = Dp(8f),
    drawHandler: (DrawScope.(center: Offset, handlerRadius: Float, active: Boolean, radius: Float) -> Unit)? = null,
) {
    var dragging by remember { mutableStateOf(false) }
    val onChange by rememberUpdatedState(onValueChange)
    Canvas(
        modifier.fillMaxWidth().aspectRatio(1f).pointerInput(Unit) {
            fun report(at: Offset) {
                val angle = atan2(at.x - size.width / 2f, size.height / 2f - at.y)
                onChange(((angle + 2 * PI) % (2 * PI) / (2 * PI)).toFloat())
            }
            detectDragGestures(
                onDragStart = { dragging = true; report(it) },
                onDragEnd = { dragging = false },
                onDragCancel = { dragging = false },
            ) { change, _ -> report(change.position) }
        }
    ) {
        val stroke = progressBarThickness.toPx()
        val handler = handlerRadius.toPx()
        val radius = min(size.width, size.height) / 2f - handler
        val topLeft = Offset(center.x - radius, center.y - radius)
        val cap = if (progressBarRoundCap) StrokeCap.Round else StrokeCap.Butt
        drawCircle(backgroundFillColor, radius, center, style = Stroke(stroke))
        drawArc(progressFillColor, -90f, 360f * value, false, topLeft, Size(radius * 2, radius * 2), style = Stroke(stroke, cap = cap))
        val angle = 2 * PI * value - PI / 2
        val at = Offset(center.x + radius * cos(angle).toFloat(), center.y + radius * sin(angle).toFloat())
        val drawn = if (dragging) handler * 2 else handler
        drawHandler?.invoke(this, at, handler, dragging, drawn) ?: drawCircle(activeColor, drawn, at)
    }
}
