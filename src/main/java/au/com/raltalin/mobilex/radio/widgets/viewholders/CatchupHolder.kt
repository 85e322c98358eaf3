/*
 * Binds a TrackItem into a recycler row with artwork, title, date, description, progress bar and
 * play button, forwarding play and row clicks to an optional callback. onSet restyles the row from
 * the item: episodes get a wide icon frame, a visible options icon and tiny vertical padding on
 * the description. Other items get a square frame, no options icon and the description aligned to
 * the title's start. Layout params are written back only when a value actually changes, so
 * rebinding a row with an item of the same kind avoids a layout request.
 */
package au.com.raltalin.mobilex.radio.widgets.viewholders

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import au.com.raltalin.mobilex.android.getColour
import au.com.raltalin.mobilex.android.getDimension
import au.com.raltalin.mobilex.android.view.RecyclerUtils
import au.com.raltalin.mobilex.android.view.loadUrl
import au.com.raltalin.mobilex.radio.R
import au.com.raltalin.mobilex.radio.modules.common.models.TrackItem
import au.com.raltalin.mobilex.radio.widgets.setHtml

class CatchupHolder(itemView: View,
                    private val revertColor: Boolean = false,
                    callback: TrackItem.Callback? = null) : RecyclerUtils.ViewHolder<TrackItem>(itemView) {

    private val cardView = itemView.findViewById<CardView?>(R.id.card_view_layout)
    private val progressBar = itemView.findViewById<ProgressBar?>(R.id.progress_bar)
    /**
     * The entity is read when the click happens, so a recycled holder reports the item it
     * currently shows.
     */
    private val playButton = itemView.findViewById<ImageView?>(R.id.play_button).apply {
        this?.setOnClickListener {
            callback?.onPlayToggle(this@CatchupHolder.entity)
        }
    }
    private val iconLayout = itemView.findViewById<View>(R.id.icon_card_view)
    private val optionsImageView = itemView.findViewById<ImageView>(R.id.options_icon)
    private val imageView = itemView.findViewById<ImageView?>(R.id.track_image)
    private val nameLabel = itemView.findViewById<TextView?>(R.id.track_name)
    private val dateTimeLabel = itemView.findViewById<TextView?>(R.id.track_date_time)
    private val descLabel = itemView.findViewById<TextView>(R.id.track_desc)

    init {
        itemView.setOnClickListener {
            callback?.onItemSelect(entity)
        }
    }

    override fun onSet(context: Context, value: TrackItem) {
        super.onSet(context, value)
        itemView.isClickable = value.clickable
        // Clickable with revertColor false gives primaryBackground; not clickable, or revertColor
        // true, gives secondaryBackground.
        cardView?.setCardBackgroundColor(context.getColour(if (value.clickable && !revertColor) R.color.primaryBackground else R.color.secondaryBackground))
        progressBar?.progress = value.progress
        playButton?.setImageResource(if (value.isPlaying) R.drawable.ic_pause_light else R.drawable.ic_play_light)
        playButton?.setBackgroundResource(if (value.clickable) R.drawable.circle_theme else R.drawable.circle_grey)
        (iconLayout?.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
            // getDimensionRatio yields "W,7:5" for episodes and "W,1:1" otherwise; the "W," prefix
            // makes ConstraintLayout compute the width from the height.
            takeIf { it.dimensionRatio != getDimensionRatio(value) }?.let {
                it.dimensionRatio = getDimensionRatio(value)
                iconLayout.layoutParams = it
            }
        }
        imageView?.loadUrl(value.iconUrl, R.drawable.ic_fallback_podcast)
        optionsImageView.visibility = if (value.episode) View.VISIBLE else View.GONE
        (descLabel?.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
            takeIf { it.startToStart != getStartId(value) }?.let {
                it.startToStart = getStartId(value)
                descLabel.layoutParams = it
            }
        }
        imageView?.loadUrl(value.iconUrl, R.drawable.ic_fallback_podcast)
        nameLabel?.text = value.title
        dateTimeLabel?.text = value.dateTime
        descLabel?.setHtml(value.description)

        // Padding is rewritten only when the current top padding disagrees with the item kind;
        // getPadding then chooses tiny top and bottom padding or zero padding.
        if (value.episode && descLabel.paddingTop != context.getDimension(R.dimen.spacing_tiny)) {
            descLabel.getPadding()
        } else if (!value.episode && descLabel.paddingTop != 0) {
            descLabel.getPadding()
        }

        // The description label also serves as the days-remaining text: it is hidden unless
        // showDaysRemainingLabel is set, then coloured alertError when showDaysRemainingAlert is
        // set and neutral_900 otherwise.
        if (value.showDaysRemainingLabel) {
            descLabel?.apply {
                visibility = View.VISIBLE
                setTextColor(context.getColour(if (value.showDaysRemainingAlert) R.color.alertError else R.color.neutral_900))
            }
        } else {
            descLabel?.visibility = View.GONE
        }
    }

    private fun getDimensionRatio(item: TrackItem) : String {
        return "W," + if (item.episode) "7:5" else "1:1"
    }

    private fun getStartId(item: TrackItem) : Int {
        return if (!item.episode) nameLabel?.id ?: 0 else 0
    }

    /**
     * A null entity or a non-episode one makes the chain null, so the elvis branch clears all four
     * paddings.
     */
    private fun View.getPadding() {
        entity?.takeIf { it.episode }?.run {
            setPadding(0, resources.getDimension(R.dimen.spacing_tiny).toInt(), 0, resources.getDimension(R.dimen.spacing_tiny).toInt())
        } ?: setPadding(0, 0, 0, 0)
    }

}
