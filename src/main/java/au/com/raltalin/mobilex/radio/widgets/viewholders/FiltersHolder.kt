/*
 * Shows a list of filters as a horizontal strip inside one row of an outer list, through a
 * FiltersAdapter that reports taps back to this holder as its delegate. Each tap is passed on to
 * the optional FilterUiModel.Callback. The holder records its own scroll offset as the strip
 * scrolls, so that syncTo can give another FiltersHolder the same selected filter and scroll
 * position.
 */
package au.com.raltalin.mobilex.radio.widgets.viewholders

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import au.com.raltalin.mobilex.android.view.RecyclerUtils
import au.com.raltalin.mobilex.radio.R
import au.com.raltalin.mobilex.radio.modules.common.models.FilterUiModel
import au.com.raltalin.mobilex.radio.modules.explore.FiltersAdapter
import au.com.raltalin.mobilex.radio.widgets.select

class FiltersHolder(
    itemView: View,
    private val callback: FilterUiModel.Callback?
) : RecyclerUtils.ViewHolder<List<FilterUiModel>>(itemView), RecyclerUtils.Delegate<FilterUiModel> {

    private val layoutManager by lazy { LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false) }
    private val adapter: FiltersAdapter

    private val recyclerView: RecyclerView
    private var horizontalOffset: Int = 0

    init {
        adapter = FiltersAdapter(this)
        adapter.layoutManager(layoutManager)
        recyclerView = itemView.findViewById<RecyclerView>(R.id.filters_list).apply {
            adapter = this@FiltersHolder.adapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // The cached offset changes only on scroll events, so it stays 0 until the
                    // strip is first scrolled; syncTo reads it from the target holder.
                    horizontalOffset = computeHorizontalScrollOffset()
                }
            })
        }
    }

    override fun onSet(context: Context, value: List<FilterUiModel>) {
        super.onSet(context, value)
        adapter.addEntities(value, false)
    }

    override fun onEntitySelect(entity: FilterUiModel, position: Int) {
        super.onEntitySelect(entity, position)
        // The callback may be null, so taps are still handled by the adapter but are not reported
        // any further.
        callback?.onFilterClick(entity, position)
    }

    /**
     * The adapter finds the entry to replace by matching name, not by identity. Its result goes to
     * select only when the new item is selected; a null result or an unselected item skips the
     * select call.
     */
    fun update(item: FilterUiModel) = adapter.update(item) { it.name == item.name }?.takeIf { item.selected }?.let(recyclerView::select)

    fun setItems(filters: List<FilterUiModel>) {
        adapter.addEntities(filters, false)
    }

    // Copies this holder's selected filter and scroll offset onto the target holder.
    fun syncTo(target: FiltersHolder?) {
        target?.let {
            // The source holder's selection is taken only when find returns a position of 0 or
            // more.
            adapter.find { it.selected }?.takeIf { it >= 0 }?.let { position ->
                target.adapter.find { it.selected }?.takeIf { it != position }?.let { selected ->
                    target.adapter.setSelect(selected, false)
                    // The target's old selection is cleared before the new one is set. The whole
                    // swap is skipped when the target has nothing selected or already has the same
                    // position selected.
                    target.adapter.setSelect(position, true)
                }
            }
            // The target scrolls by the difference between the two offsets. For example, a source
            // offset of 300 and a target offset of 120 give scrollBy(180, 0), which brings the
            // target to 300.
            recyclerView.computeHorizontalScrollOffset().minus(target.horizontalOffset).let {
                target.recyclerView?.scrollBy(it, 0)
            }
        }
    }
}
