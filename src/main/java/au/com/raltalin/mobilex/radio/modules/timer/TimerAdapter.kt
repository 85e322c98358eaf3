/*
 * Binds TimerItem rows to the option row layout. Each row shows the item's text and a theme-tinted
 * check icon that is visible only when the item is selected. update(item) hands the base adapter a
 * predicate that matches rows by text, ignoring case.
 */
package au.com.raltalin.mobilex.radio.modules.timer

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import au.com.raltalin.mobilex.android.getDrawable
import au.com.raltalin.mobilex.android.view.RecyclerUtils
import au.com.raltalin.mobilex.radio.R
import au.com.raltalin.mobilex.radio.modules.timer.model.TimerItem

class TimerAdapter(delegate: RecyclerUtils.Delegate<TimerItem>) :
    RecyclerUtils.Adapter<TimerItem>(delegate) {

    init {
        // This is the only holder type registered, so every row uses the option layout.
        addHolderType(R.layout.viewholder_option, TimerHolder::class.java)
    }

    fun update(item: TimerItem) {
        update(item) {
            item.text.equals(it.text, true)
        }
    }

    class TimerHolder(itemView: View) :
        RecyclerUtils.ViewHolder<TimerItem>(itemView) {

        private val iconView = itemView.findViewById<ImageView>(R.id.option_icon_view)?.apply {
            val tint = R.color.themeColour
            setImageDrawable(context.getDrawable(R.drawable.ic_check, tint))
        }
        private val textView = itemView.findViewById<TextView>(R.id.option_text_view)

        override fun onSet(context: Context, value: TimerItem) {
            super.onSet(context, value)
            textView?.text = value.text
            val selected = value.selected
            // INVISIBLE rather than GONE keeps the icon's space, so the text does not shift when
            // the selection changes.
            iconView?.visibility = if (selected) View.VISIBLE else View.INVISIBLE
        }
    }
}
