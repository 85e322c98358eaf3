/*
 * Draws a circular progress ring that starts at the top and runs clockwise, with an active arc
 * followed by the inactive remainder. An optional thumb drawable sits at the end of the active
 * arc. onDraw works out the thumb's hit rectangle, and onTouchEvent uses it, so hit testing
 * reflects the last draw. Dragging the thumb turns the touch angle into a progress value from 0 to
 * 100 and reports it through onScrub. Setting progress from code does not call onScrub.
 */
package au.com.raltalin.mobilex.radio.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

typealias OnScrub = ((progress: Int) -> Unit)

class CircularBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var onScrub: OnScrub? = null

    // Kept within 0..100 by update.
    private var percent = 0

    var progress: Int
        get() = percent
        set(value) {
            update(value)
        }

    @DrawableRes
    var thumbRes: Int? = null
        set(value) {
            // Null or 0 clears the thumb. A new drawable takes the current filter colour, and it
            // is rebuilt even when the value has not changed.
            drawable = value?.takeUnless { it == 0 }?.let {
                AppCompatResources.getDrawable(context, it)?.apply {
                    colorFilter = this@CircularBar.colorFilter
                }
            }
            if (field != value) {
                field = value
                postInvalidate()
            }
        }

    private var activeColor = Color.BLUE
    private var inactiveColor = Color.LTGRAY
    private var filterColor = Color.WHITE

    private var drawable: Drawable? = null

    // A new filter is built on every access, and SRC_IN paints the thumb's opaque shape in
    // filterColor.
    private val colorFilter: ColorFilter?
        get() = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
            filterColor, BlendModeCompat.SRC_IN
        )

    private val paint: Paint by lazy {
        Paint().apply {
            strokeWidth = 4F
            isAntiAlias = true
            style = Paint.Style.STROKE
        }
    }
    private val oval: RectF by lazy {
        RectF()
    }
    private val clickable: Rect by lazy {
        Rect()
    }
    private val centre: Point by lazy {
        Point()
    }
    private val current: Point by lazy {
        Point()
    }

    var strokeWidth: Int?
        get() = paint.strokeWidth.toInt()
        set(value) {
            // Null restores the 4px default; the getter truncates to an Int.
            paint.strokeWidth = value?.toFloat() ?: 4f
        }

    // With autoSkip, a drag across the top snaps to the end instead of jumping: percent 99 with
    // value 0 gives 100, and percent 1 with value 99 gives 0. Otherwise the value is clamped to
    // 0..100. The method returns the resulting percent.
    private fun update(value: Int, autoSkip: Boolean = false): Int {
        val next = if (autoSkip) {
            if (value <= 0 && percent >= 99) {
                100
            } else if (value >= 99 && percent <= 1) {
                0
            } else {
                max(0, min(100, value))
            }
        } else {
            max(0, min(100, value))
        }
        if (next != percent) {
            percent = next
            postInvalidate()
        }
        return percent
    }

    fun setColor(active: Int, inactive: Int, filter: Int = Color.WHITE) {
        activeColor = active
        inactiveColor = inactive
        filterColor = filter
        drawable?.colorFilter = colorFilter
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The ring is a square centred in the view and inset by the larger of the stroke width and
        // the thumb size. For example, a 200x300 view with a 24px thumb gives tw 24, hw 176 and an
        // oval from (12,62) to (188,238).
        val h = min(width, height)
        val tw = max(paint.strokeWidth, (offset * 2).toFloat())

        val hw = h - tw
        val ww = width - hw
        val hh = height - hw

        val left = ww / 2F
        val top = hh / 2F
        val right = left + hw
        val bottom = top + hw
        oval.set(left, top, right, bottom)

        paint.color = activeColor

        // Integer maths truncates the sweep: 25 gives 90 degrees, and 33 gives 1188/10 = 118. An
        // angle of 270 is the top on the canvas.
        val sweep = (percent * 36 / 10).toFloat()
        canvas.drawArc(oval, 270F, sweep, false, paint)

        paint.color = inactiveColor

        val start = 270 + sweep
        canvas.drawArc(oval, start % 360F, 360 - sweep, false, paint)

        val image = drawable
        if (image != null) {
            // Subtracting 90 turns the top-based sweep into a standard angle on a radius of hw/2,
            // so percent 25 places the thumb at the right edge of the oval.
            val radian = Math.toRadians((sweep - 90).toDouble())
            val rx = hw / 2.0
            val x = (oval.centerX() + rx * cos(radian)).toInt()
            val y = (oval.centerY() + rx * sin(radian)).toInt()
            centre.x = x
            centre.y = y

            image.setBounds(
                centre.x - offset,
                centre.y - offset,
                centre.x + offset,
                centre.y + offset
            )

            image.draw(canvas)

            // The hit area is the thumb's bounds grown by offset on every side, which is twice the
            // thumb's size.
            clickable.set(
                image.bounds.left - offset,
                image.bounds.top - offset,
                image.bounds.right + offset,
                image.bounds.bottom + offset
            )
        } else {
            clickable.setEmpty()
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return if (drawable != null) {
            var consumed = false
            when (event?.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    // Before the first draw, clickable is empty, so the drawable's own bounds are
                    // used.
                    val hit = if (clickable.isEmpty) drawable!!.bounds else clickable
                    val x = event.x.toInt()
                    val y = event.y.toInt()

                    // Returning false for a down outside the hit area means the rest of that
                    // gesture is not delivered to this view.
                    if (hit.contains(x, y)) {
                        // Hit
                        current.set(x, y)
                        consumed = true
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    val x = event.x.toInt()
                    val y = event.y.toInt()

                    // The angle maps to a percentage, so 90 degrees gives 25. onScrub receives the
                    // clamped result even when it has not changed.
                    val next = update((getAngle(event) * 100 / 360).toInt(), true)
                    onScrub?.invoke(next)
                    current.set(x, y)

                    // Moved
                    consumed = true
                }
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    performClick()
                    current.set(0, 0)

                    // Interact
                    consumed = true
                }
            }
            consumed
        } else {
            super.onTouchEvent(event)
        }
    }

    // Half the thumb's larger intrinsic size, or 0 when there is no thumb.
    private val offset: Int
        // Calculate the scrub offset
        get() = drawable?.run {
            max(intrinsicWidth, intrinsicHeight) / 2
        } ?: 0

    // atan2 gives -180..180 degrees, with 0 at the right and positive values running clockwise on
    // screen. This method shifts the result so that 0 is the top. For example, straight up is -90
    // + 90 = 0, straight left is 180 + 90 = 270, and upper-left at -135 gives 450 - 135 = 315.
    private fun getAngle(event: MotionEvent): Float {
        val angle = Math.toDegrees(
            atan2(
                event.y - oval.centerY(),
                event.x - oval.centerX()
            ).toDouble()
        ).toFloat()

        return if ((event.x >= oval.centerX() && event.y <= oval.centerY())
            || (event.x >= oval.centerX() && event.y >= oval.centerY())
            || (event.x <= oval.centerX() && event.y >= oval.centerY())
        ) {
            angle + 90
        } else {
            270 + (180 + angle)
        }
    }
}
