package au.com.raltalin.mobilex.android.view.internal

import android.graphics.Canvas
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps the header of the section at the top of a vertical list drawn over it; the next header
 * pushes it up as it arrives.
 */
internal class SectionDecoration(private val helper: Helper) : RecyclerView.ItemDecoration() {

    interface Helper {
        fun isSection(position: Int): Boolean
        fun getSectionPosition(itemPosition: Int): Int
        fun getSectionView(parent: RecyclerView, position: Int): View
    }

    // The header is made and bound once per section, not on every frame.
    private var header: Pair<Int, View>? = null

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val top = parent.getChildAt(0) ?: return
        val position = parent.getChildAdapterPosition(top).takeIf { it != RecyclerView.NO_POSITION } ?: return
        val section = helper.getSectionPosition(position)
        if (!helper.isSection(section)) return
        val view = header?.takeIf { it.first == section }?.second ?: helper.getSectionView(parent, section).also {
            measure(it, parent)
            header = section to it
        }
        // The first child below the header that starts a section moves the header up with it.
        val next = (1 until parent.childCount).map { parent.getChildAt(it) }.firstOrNull { child ->
            child.bottom > view.height && helper.isSection(parent.getChildAdapterPosition(child))
        }
        val offset = next?.let { (it.top - view.height).coerceAtMost(0) } ?: 0
        canvas.save()
        canvas.translate(0f, offset.toFloat())
        view.draw(canvas)
        canvas.restore()
    }

    private fun measure(view: View, parent: RecyclerView) {
        val width = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        val height = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.AT_MOST)
        view.measure(width, height)
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    }
}
