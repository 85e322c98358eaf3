/*
 * Binds a MediaItem into a card whose layout has two forms: live items show progress, a play
 * button, times and channel details, and other items show an icon and a plain title and
 * description. Every child view is looked up as nullable, so one holder class serves layouts that
 * leave some of these views out; each step checks whether its view exists. Play, follow and
 * media-finish events go to a Media.Callback held through WeakRetain. Card taps go to the holder
 * Callback together with the container view as a shared element. The progress animator started for
 * a live item is stored so that the next onSet or onRelease can cancel it.
 */
package au.com.raltalin.mobilex.radio.widgets.viewholders

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import au.com.raltalin.mobilex.android.getColour
import au.com.raltalin.mobilex.android.getDimension
import au.com.raltalin.mobilex.android.view.RecyclerUtils
import au.com.raltalin.mobilex.android.view.loadUrl
import au.com.raltalin.mobilex.foundation.utils.WeakRetain
import au.com.raltalin.mobilex.radio.R
import au.com.raltalin.mobilex.radio.modules.common.models.Media
import au.com.raltalin.mobilex.radio.modules.common.models.MediaItem
import au.com.raltalin.mobilex.radio.widgets.release
import au.com.raltalin.mobilex.radio.widgets.setProgress
import au.com.raltalin.mobilex.radio.widgets.setTintColor
import com.airbnb.lottie.LottieAnimationView

class MediaHolder(
    itemView: View,
    callback: Media.Callback?,
    holderCallback: Callback?
) : RecyclerUtils.ViewHolder<MediaItem>(itemView) {

    interface Callback {
        fun onMediaSelect(item: MediaItem?, vararg sharedElements: View?)
    }

    /**
     * The callback is read through get() at each event; if that yields null, the event is dropped
     * without error.
     */
    private val retain = callback?.let(::WeakRetain)

    private val sectionLayout: View? = itemView.findViewById(R.id.section_layout)
    private val sectionNameLabel: TextView? = itemView.findViewById(R.id.section_name)
    private val margin: View? = itemView.findViewById(R.id.margin_view)

    private val mediaLayout: ConstraintLayout? = itemView.findViewById(R.id.media_layout)
    private val sharedElement: View? = itemView.findViewById(R.id.container_layout)
    private val channelPlaceholder: ImageView? = itemView.findViewById(R.id.channel_thumbnail)
    private val channelLabel: TextView? = itemView.findViewById(R.id.channel_label)
    private val onAirLabel: TextView? = itemView.findViewById(R.id.on_air_label)
    private val iconCard: View? = itemView.findViewById(R.id.icon_card_view)
    private val iconView: ImageView? = itemView.findViewById(R.id.icon_view)
    private val nameLabel: TextView? = itemView.findViewById(R.id.name_label)
    private val descriptionLabel: TextView? = itemView.findViewById(R.id.description_label)
    private val miniCaptionLabel: TextView? = itemView.findViewById(R.id.mini_caption_label)
    private val liveLabel: TextView? = itemView.findViewById(R.id.live_label)
    private val animationView: LottieAnimationView? = itemView.findViewById(R.id.animation_view)
    private val startTime: TextView? = itemView.findViewById(R.id.start_time_label)
    private val endTime: TextView? = itemView.findViewById(R.id.end_time_label)
    private val captionLabel: TextView? = itemView.findViewById(R.id.caption_label)
    /**
     * The tint is applied once, when the holder is created, not again on each bind.
     */
    private val progressBar: ProgressBar? = itemView.findViewById<ProgressBar>(R.id.progress_bar)?.apply {
        setTintColor(R.color.themeColour)
    }
    private val playButton: ImageView? = itemView.findViewById<ImageView>(R.id.play_button)?.apply {
        setOnClickListener {
            // The entity is read when the click happens, so the event names the item currently
            // bound, even after the holder has been recycled.
            retain?.get()?.onPlayClick(entity)
        }
    }
    private val followView: TextView? = itemView.findViewById<TextView>(R.id.follow_button)?.apply {
        setOnClickListener {
            retain?.get()?.onFollowClick(entity)
        }
    }
    private val cardView: CardView? = itemView.findViewById<CardView>(R.id.media_card_view)?.apply {
        setOnClickListener {
            holderCallback?.onMediaSelect(entity, sharedElement)
        }
    }

    private var animator: Animator? = null
    /**
     * When the progress animation ends, the bound entity is reported as finished.
     */
    private val listener: Animator.AnimatorListener = object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            retain?.get()?.onMediaFinish(entity as Media)
        }
    }

    override fun onSet(context: Context, value: MediaItem) {
        super.onSet(context, value)
        cardView?.setCardBackgroundColor(context.getColour(getBackgroundRes(value)))

        // The card takes taps only when the item is both followable and clickable.
        cardView?.isClickable = value.followable && value.clickable
        followView?.visibility = if (value.followable) View.VISIBLE else View.GONE
        followView?.setText(if (value.followed) R.string.button_unfollow else R.string.button_follow)

        // The section header shows only for a day-of-week value that is neither null nor blank.
        sectionLayout?.visibility = if (value.dayOfWeek.isNullOrBlank().not()) View.VISIBLE else View.GONE
        margin?.layoutParams?.height = context.getDimension(R.dimen.section_margin)
        sectionNameLabel?.text = value.dayOfWeek

        nameLabel?.text = value.title
        nameLabel?.setTextColor(context.getColour(if (value.isLiveNow) R.color.neutral_0 else R.color.primaryLabel))
        descriptionLabel?.text = value.desc

        // Both captions are hidden first. The live branch shows captionLabel again for replays,
        // and the non-live branch shows miniCaptionLabel.
        miniCaptionLabel?.visibility = View.GONE
        captionLabel?.visibility = View.GONE

        // The listener is removed before cancel because cancelling an Animator still calls
        // onAnimationEnd. Without this, rebinding would report onMediaFinish for the newly bound
        // entity.
        animator?.removeListener(listener)
        animator?.cancel()
        animator = null
        if (value.isLiveNow) {
            animationView?.visibility = View.VISIBLE
            liveLabel?.visibility = View.VISIBLE
            progressBar?.visibility = View.VISIBLE
            playButton?.visibility = View.VISIBLE
            startTime?.visibility = View.VISIBLE
            endTime?.visibility = View.VISIBLE

            // Layouts that have an on-air label show the title there instead (it is set below), so
            // the name and description labels are hidden.
            nameLabel?.visibility = if (onAirLabel != null) View.GONE else View.VISIBLE
            descriptionLabel?.visibility = if (onAirLabel != null) View.GONE else View.VISIBLE
            onAirLabel?.visibility = View.VISIBLE
            channelPlaceholder?.visibility = View.VISIBLE
            channelLabel?.visibility = View.VISIBLE

            followView?.setTextColor(context.getColour(R.color.neutral_0))

            // Where a follow button exists, the icon card is hidden. Otherwise the icon is loaded,
            // with a fallback drawable if loading fails.
            if (followView != null)
                iconCard?.visibility = View.GONE
            else {
                iconCard?.visibility = View.VISIBLE
                iconView?.loadUrl(value.iconUrl, R.drawable.ic_fallback_program)
            }

            // Only layouts with an on-air label get the larger live thumbnail size. The non-live
            // branch sets the size back to the icon size.
            if (onAirLabel != null)
                sharedElement?.layoutParams = ConstraintLayout.LayoutParams(
                    context.getDimension(R.dimen.thumbnail_size_live),
                    context.getDimension(R.dimen.thumbnail_size_live)
                )

            // The stop icon is chosen while the item is playing and the play icon otherwise.
            playButton?.setImageResource(
                if (value.isLiveNow)
                    if (value.isPlaying) R.drawable.ic_stop_dark else R.drawable.ic_play_dark
                else if (value.isPlaying) R.drawable.ic_stop else R.drawable.ic_play
            )
            playButton?.setBackgroundResource(
                if (value.isLiveNow) R.drawable.circle_grey_dark_mode
                    else R.drawable.circle_grey
            )
            // The animator returned by setProgress is kept so that it can be cancelled later. The
            // listener it receives triggers onMediaFinish when the remaining time runs out.
            animator = progressBar?.setProgress(value.progress, value.millisLeft, listener)
            startTime?.text = value.startTime
            endTime?.text = value.endTime
            channelLabel?.text = value.channelName
            onAirLabel?.text = value.title
            // For live items the description is replaced by the channel name in the secondary
            // colour, overriding the text set above.
            descriptionLabel?.text = value.channelName
            descriptionLabel?.setTextColor(context.getColour(R.color.secondaryLabel))

            captionLabel?.apply {
                if (value.isReplay == true) {
                    visibility = View.VISIBLE
                    text = value.caption
                } else
                    visibility = View.GONE
            }

            (mediaLayout?.layoutParams as? FrameLayout.LayoutParams)?.apply {
                // Live cards use the standard start margin and other cards the medium one. The
                // margin is changed only when the parent uses FrameLayout params.
                marginStart = context.resources.getDimensionPixelSize(R.dimen.margin_standard)
            }

        } else {
            nameLabel?.visibility = View.VISIBLE
            descriptionLabel?.visibility = View.VISIBLE
            animationView?.visibility = View.GONE
            liveLabel?.visibility = View.GONE
            progressBar?.visibility = View.GONE
            playButton?.visibility = View.GONE
            startTime?.visibility = View.GONE
            endTime?.visibility = View.GONE
            channelPlaceholder?.visibility = View.GONE
            channelLabel?.visibility = View.GONE
            onAirLabel?.visibility = View.GONE
            iconCard?.visibility = View.VISIBLE
            followView?.setTextColor(context.getColour(R.color.primaryLabel))
            miniCaptionLabel?.apply {
                if (value.isReplay == true) {
                    visibility = View.VISIBLE
                    text = value.caption
                } else
                    visibility = View.GONE
            }
            // These steps undo what the live branch changed on a recycled holder: the progress
            // animation and the enlarged shared-element size.
            progressBar?.clearAnimation()
            sharedElement?.run {
                layoutParams = ConstraintLayout.LayoutParams(
                    context.getDimension(R.dimen.media_icon_size),
                    context.getDimension(R.dimen.media_icon_size)
                )
            }
            iconView?.loadUrl(value.iconUrl, R.drawable.ic_fallback_program)
            (mediaLayout?.layoutParams as? FrameLayout.LayoutParams)?.apply {
                marginStart = context.resources.getDimensionPixelSize(R.dimen.margin_medium)
            }
        }
    }

    /**
     * Any animation still running is stopped without reporting onMediaFinish, and the Lottie view
     * is released.
     */
    override fun onRelease() {
        super.onRelease()
        animator?.removeListener(listener)
        animator?.cancel()
        progressBar?.clearAnimation()
        animationView?.release()
    }

    /**
     * The card background colour depends only on whether the item is live now.
     */
    private fun getBackgroundRes(item: MediaItem) : Int =
        if (item.isLiveNow) R.color.liveBackground else R.color.secondaryBackground
}
