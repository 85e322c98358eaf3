/*
 * Binds a PodcastItem into a recycler row, loading its icon with a fallback drawable and showing
 * its name and subtitle. Row clicks hand the callback the bound item, its absolute adapter
 * position and the icon view. These are read at click time, so a recycled holder reports its
 * current item.
 */
package au.com.raltalin.mobilex.radio.widgets.viewholders

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import au.com.raltalin.mobilex.android.view.RecyclerUtils
import au.com.raltalin.mobilex.android.view.loadUrl
import au.com.raltalin.mobilex.radio.R
import au.com.raltalin.mobilex.radio.modules.common.models.PodcastItem
import au.com.raltalin.mobilex.radio.widgets.PodcastsAdapter

class ExploreHolder(itemView: View,
                    callback: PodcastsAdapter.PodcastCallback?) : RecyclerUtils.ViewHolder<PodcastItem>(itemView) {

    private val iconView = itemView.findViewById<ImageView>(R.id.icon_view)
    private val titleLabel = itemView.findViewById<TextView?>(R.id.name_label)
    private val subtitleLabel = itemView.findViewById<TextView?>(R.id.description_label)

    init {
        itemView.setOnClickListener {
            callback?.onPodcastClick(entity, absoluteAdapterPosition, iconView)
        }
    }

    /**
     * Only these three views change per item; the click listener set in init stays attached across
     * rebinds.
     */
    override fun onSet(context: Context, value: PodcastItem) {
        super.onSet(context, value)
        iconView?.loadUrl(value.iconUrl, R.drawable.ic_fallback_podcast)
        titleLabel?.text = value.name
        subtitleLabel?.text = value.subtitle
    }

}
