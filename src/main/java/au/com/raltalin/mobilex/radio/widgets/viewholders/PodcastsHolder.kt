/*
 * Hosts a nested podcast list inside one row of an outer list. A vertical row gets a two-column
 * vertical grid; otherwise it gets a single-row horizontal strip. The inner adapter and its layout
 * manager are built once per holder and attached to the row's recycler view if that view exists.
 */
package au.com.raltalin.mobilex.radio.widgets.viewholders

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import au.com.raltalin.mobilex.android.view.RecyclerUtils
import au.com.raltalin.mobilex.radio.R
import au.com.raltalin.mobilex.radio.modules.common.models.PodcastItem
import au.com.raltalin.mobilex.radio.widgets.PodcastsAdapter

class PodcastsHolder(
    itemView: View,
    vertical: Boolean,
    callback: PodcastsAdapter.PodcastCallback?,
    provider: PodcastsAdapter.RatioProvider?
) : RecyclerUtils.ViewHolder<Any>(itemView) {

    private val spanCount: Int = if (vertical) 2 else 1

    @RecyclerView.Orientation
    private val direction = if (vertical) RecyclerView.VERTICAL else RecyclerView.HORIZONTAL

    private val adapter: PodcastsAdapter = PodcastsAdapter(
        callback,
        provider.takeIf { !vertical }
    ).also {
        it.layoutManager(
            GridLayoutManager(itemView.context, spanCount, direction, false)
        )
        itemView.findViewById<RecyclerView?>(R.id.recycler_view)?.adapter = it
    }

    override fun onSet(context: Context, value: Any) {
        super.onSet(context, value)
        (value as? List<*>)?.takeIf { it.isNotEmpty() }?.let {
            adapter.addEntities(it.filterIsInstance<PodcastItem>())
        }
    }
}
