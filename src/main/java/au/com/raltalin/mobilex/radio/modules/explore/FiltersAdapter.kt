/*
 * Shows FilterUiModel entries as filter rows, shading the selected one and labelling a blank name
 * with the "all" string. update swaps in an entry matched by name and, if it is selected, reports
 * find's result for a selected entry; setSelect changes one position's flag in place.
 */
package au.com.raltalin.mobilex.radio.modules.explore

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import au.com.raltalin.mobilex.android.view.RecyclerUtils
import au.com.raltalin.mobilex.radio.R
import au.com.raltalin.mobilex.radio.modules.common.models.FilterUiModel

class FiltersAdapter(
    delegate: RecyclerUtils.Delegate<FilterUiModel>
) : RecyclerUtils.Adapter<FilterUiModel>(
    delegate
) {

    init {
        addHolderType(R.layout.viewholder_filter, FilterHolder::class.java)
    }

    /**
     * The replacement is matched by name. When the new item is selected, the return is find's Int?
     * result for a selected entry, which can be this item itself; otherwise null.
     */
    fun update(item: FilterUiModel) : Int? {
        update(item) {
            it.name == item.name
        }
        return if (item.selected) {
            find {
                it.selected
            }
        } else {
            null
        }
    }

    /**
     * Mutates the stored model through apply, then writes the same object back with set so the
     * base list sees a write; pos must index into entities.
     */
    fun setSelect(pos: Int, selected: Boolean) {
        with(entities) {
            set(pos, get(pos).apply { this.selected = selected })
        }
    }

    class FilterHolder(
        itemView: View
    ) : RecyclerUtils.ViewHolder<FilterUiModel>(itemView) {

        private val layout = itemView.findViewById<View>(R.id.filter_layout)
        private val labelView = itemView.findViewById<TextView>(R.id.filter_name)

        override fun onSet(
            context: Context,
            value: FilterUiModel
        ) {
            super.onSet(context, value)
            // A blank filter name stands for the "all" filter
            labelView?.text = value.run {
                this.name.takeIf({ it.isNotBlank() }) ?: context.getString(R.string.all)
            }
            // Both branches set background and text colour, so a recycled holder never keeps the
            // previous row's selection look.
            if (value.selected) {
                layout?.setBackgroundResource(R.color.tertiaryBackground)
                labelView?.setTextColor(ContextCompat.getColor(context, R.color.primaryActionLabel))
            } else {
                layout?.setBackgroundResource(R.color.primaryBackground)
                labelView?.setTextColor(ContextCompat.getColor(context, R.color.primaryLabel))
            }
        }
    }

}
