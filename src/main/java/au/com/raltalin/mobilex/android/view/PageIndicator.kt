/*
 * Draws a centred row of count dots, each 4dp in radius and 12dp apart centre to centre. The dot
 * at index current is black and the rest light grey. Setting either property redraws the view.
 */
package au.com.raltalin.mobilex.android.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * A row of dots, one a page, centred; the current page's dot is black, the others grey.
 */
class PageIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val radius = 4 * resources.displayMetrics.density

    var count = 0
        set(value) { field = value; invalidate() }

    var current = 0
        set(value) { field = value; invalidate() }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val step = radius * 3
        // Starts half the row's span left of centre. At density 2.5 (step 30px) and width 300px,
        // three dots sit at 120, 150 and 180. A count of zero draws nothing.
        var x = (width - step * (count - 1)) / 2f
        repeat(count) {
            paint.color = if (it == current) Color.BLACK else Color.LTGRAY
            canvas.drawCircle(x, height / 2f, radius, paint)
            x += step
        }
    }
}
