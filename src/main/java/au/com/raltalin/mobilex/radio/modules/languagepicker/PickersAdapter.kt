/*
 * Binds PickerItem entries to the picker row layout and marks each row as selected or not through
 * label colours and a tick or add icon. The adapter registers one holder type, and
 * PickerHolder.onSet redraws a row from the item's title, subtitle and selected flag. The update
 * function finds an existing entry by title and subtitle, so a changed selected flag can replace
 * it.
 */
package au.com.raltalin.mobilex.radio.modules.languagepicker

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import au.com.raltalin.mobilex.android.getColour
import au.com.raltalin.mobilex.android.view.RecyclerUtils
import au.com.raltalin.mobilex.radio.R
import au.com.raltalin.mobilex.radio.modules.languagepicker.model.PickerItem
import au.com.raltalin.mobilex.radio.widgets.tintRes

class PickersAdapter(
    delegate: RecyclerUtils.Delegate<PickerItem>
) : RecyclerUtils.Adapter<PickerItem>(delegate) {

    init {
        addHolderType(R.layout.viewholder_picker, PickerHolder::class.java)
    }

    fun update(item: PickerItem?) {
        // A null item is ignored and the list is left unchanged.
        if (item == null) return
        // Title and subtitle together identify an entry, and selection is not part of the match,
        // so toggling it targets the same row.
        this.update(item) { it.title == item.title && it.subtitle == item.subtitle }
    }

    class PickerHolder(itemView: View) : RecyclerUtils.ViewHolder<PickerItem>(itemView) {

        /**
         * These views are nullable, so on a layout without one of these ids the steps that use it
         * are skipped.
         */
        private val titleView: TextView? = itemView.findViewById(R.id.english_name)
        private val subtitleView: TextView? = itemView.findViewById(R.id.native_name)
        private val tickIndicator: ImageView? = itemView.findViewById(R.id.tick_indicator)

        override fun onSet(context: Context, value: PickerItem) {
            super.onSet(context, value)

            // Info labels.
            titleView?.text = value.title
            subtitleView?.text = value.subtitle

            // Update the label colours to match the selected status.
            val inactiveLabelColour = context.getColour(R.color.tertiaryBackground)
            val activeLabelColour = context.getColour(R.color.themeColour)

            // Both labels share one rule: themeColour when selected, tertiaryBackground otherwise.
            titleView?.setTextColor(if (value.selected) activeLabelColour else inactiveLabelColour)
            subtitleView?.setTextColor(if (value.selected) activeLabelColour else inactiveLabelColour)

            // Update the tick indicator based on the selected status.
            when (value.selected) {
                true -> {
                    tickIndicator?.setImageResource(R.drawable.ic_check)
                    tickIndicator?.tintRes = R.color.themeColour
                }
                else -> {
                    tickIndicator?.setImageResource(R.drawable.ic_add)
                    tickIndicator?.tintRes = R.color.tertiaryBackground
                }
            }
        }
    }
}
