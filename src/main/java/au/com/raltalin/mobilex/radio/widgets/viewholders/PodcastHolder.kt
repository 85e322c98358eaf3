/*
 * Binds a podcast item to a grid cell: it loads the image, sets the labels, picks a bottom margin
 * and sizes the square image box as a percentage of the screen width. A click on the row passes
 * the bound entity, its adapter position and the image and title views to the callback. The last
 * applied ratio is kept between binds, so the image layout params are rebuilt only when the
 * provider's answer changes.
 */
package au.com.raltalin.mobilex.radio.widgets.viewholders

import android.content.Context
import android.content.res.Resources
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.recyclerview.widget.GridLayoutManager
import au.com.raltalin.mobilex.android.getDimension
import au.com.raltalin.mobilex.android.view.RecyclerUtils
import au.com.raltalin.mobilex.android.view.ViewType
import au.com.raltalin.mobilex.android.view.loadUrl
import au.com.raltalin.mobilex.radio.R
import au.com.raltalin.mobilex.radio.modules.common.models.PodcastItem
import au.com.raltalin.mobilex.radio.widgets.PodcastsAdapter

class PodcastHolder(
    itemView: View,
    private val provider: PodcastsAdapter.RatioProvider?,
    callback: PodcastsAdapter.PodcastCallback?
) : RecyclerUtils.ViewHolder<PodcastItem>(itemView) {

    private val iconView = itemView.findViewById<ImageView>(R.id.podcast_image_view)
    private val titleLabel = itemView.findViewById<TextView>(R.id.podcast_title_view)
    private val categoryLabel: TextView? = itemView.findViewById(R.id.podcast_subtitle_view)

    /**
     * Percentage of the screen width last applied to the image box. Because it starts at 0, the
     * first bind with a nonzero ratio always resizes.
     */
    private var ratio: Int = 0

    init {
        itemView.setOnClickListener {
            callback?.onPodcastClick(entity, absoluteAdapterPosition, iconView, titleLabel)
        }
    }

    override fun onSet(context: Context, value: PodcastItem) {
        super.onSet(context, value)

        iconView?.loadUrl(value.iconUrl, R.drawable.ic_radio_circular)
        titleLabel.isGone = value.following
        titleLabel?.text = value.name
        categoryLabel?.text = value.name

        (itemView.layoutParams as? GridLayoutManager.LayoutParams)?.apply {
            // Applied only when the row sits in a GridLayoutManager. The margin is chosen at bind
            // time from the view type and the bound entity.
            bottomMargin = context.getDimension(margin)
        }

        // Resize the image only when the ratio changes
        val integer = provider?.getRatio(itemViewType) ?: 44
        if (integer != ratio) {
            ratio = integer

            // With no provider the ratio is 44, so a 1080 px wide screen gives 1080 * 44 / 100 =
            // 475 px per side (integer division).
            val d = Resources.getSystem().displayMetrics.widthPixels * ratio / 100
            itemView.findViewById<View?>(R.id.podcast_image_layout)?.apply {
                layoutParams = ConstraintLayout.LayoutParams(d, d)
            }
        }
    }

    private val margin: Int
        get() = when {
            itemViewType == ViewType.FEATURE.ordinal || entity?.following == true -> R.dimen.spacing_pico
            else -> R.dimen.spacing_large
        }
}
