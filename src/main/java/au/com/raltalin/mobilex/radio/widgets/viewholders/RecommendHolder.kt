/*
 * Binds a recommendation to a card whose image box is sized once, at creation, to 44% of the
 * screen width. Each bind shows or hides the program shadow, loads the image, fills the title and
 * type labels, and switches the action icon between a selected and an unselected look.
 */
package au.com.raltalin.mobilex.radio.widgets.viewholders

import android.content.Context
import android.content.res.Resources
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import au.com.raltalin.mobilex.android.view.RecyclerUtils
import au.com.raltalin.mobilex.android.view.loadUrl
import au.com.raltalin.mobilex.radio.R
import au.com.raltalin.mobilex.radio.modules.recommend.model.RecommendItem
import au.com.raltalin.mobilex.radio.widgets.tintRes

class RecommendHolder(
    itemView: View
) : RecyclerUtils.ViewHolder<RecommendItem>(itemView) {

    private val shadowView: View? = itemView.findViewById(R.id.live_circular_shadow)
    private val imageView: ImageView? = itemView.findViewById(R.id.podcast_image_view)
    private val titleLabel: TextView? = itemView.findViewById(R.id.podcast_title_view)
    private val categoryLabel = itemView.findViewById<TextView>(R.id.podcast_subtitle_view)
    private val iconView: ImageView? = itemView.findViewById(R.id.icon_view)

    init {
        // The subtitle is always shown and the margin spacer always hidden for this card, whatever
        // the layout inflates with.
        categoryLabel.isGone = false
        itemView.findViewById<View?>(R.id.margin_view)?.isGone = true

        // For example, a 1080 px wide screen gives 1080 * 44 / 100 = 475 px for both sides.
        val d = Resources.getSystem().displayMetrics.widthPixels * 44 / 100
        itemView.findViewById<View?>(R.id.podcast_image_layout)?.apply {
            layoutParams = ConstraintLayout.LayoutParams(d, d)
        }
    }

    override fun onSet(context: Context, value: RecommendItem) {
        super.onSet(context, value)

        shadowView?.isGone = !value.program
        imageView?.loadUrl(value.imageUrl, R.drawable.ic_radio_circular)
        titleLabel?.text = value.title
        categoryLabel?.text = value.type

        // Both branches set the image, the background and the tint together, so a recycled view
        // never keeps the previous item's look.
        when {
            value.selected -> iconView?.apply {
                setImageResource(R.drawable.ic_check)
                setBackgroundResource(R.drawable.circle_accent)
                tintRes = R.color.secondaryBackground
            }

            else -> iconView?.apply {
                setImageResource(R.drawable.ic_add)
                setBackgroundResource(R.drawable.circle_grey)
                tintRes = R.color.themeColour
            }
        }
    }
}
