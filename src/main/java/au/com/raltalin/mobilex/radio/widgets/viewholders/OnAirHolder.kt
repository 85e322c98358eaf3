/*
 * Binds an on-air program row. It looks up its views once at construction, and init wires click
 * listeners that read entity only when tapped, so they act on whatever item was bound last. onSet
 * fills the icon, follow state, labels and play icon. It then either hides the timeline while the
 * name mock is showing, or replaces the progress animator. When that animator ends on its own, the
 * shared listener reports the bound entity as finished through retain. onRelease cancels the
 * animator in the same order as onSet and releases the Lottie view.
 */
package au.com.raltalin.mobilex.radio.widgets.viewholders

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import au.com.raltalin.mobilex.android.view.RecyclerUtils
import au.com.raltalin.mobilex.foundation.utils.WeakRetain
import au.com.raltalin.mobilex.radio.R
import au.com.raltalin.mobilex.radio.modules.common.models.Media
import au.com.raltalin.mobilex.radio.modules.common.models.OnAirItem
import au.com.raltalin.mobilex.radio.widgets.CircularImage
import au.com.raltalin.mobilex.radio.widgets.MockView
import au.com.raltalin.mobilex.radio.widgets.apply
import au.com.raltalin.mobilex.radio.widgets.release
import au.com.raltalin.mobilex.radio.widgets.setFollowed
import au.com.raltalin.mobilex.radio.widgets.setLabel
import au.com.raltalin.mobilex.radio.widgets.setProgress
import com.airbnb.lottie.LottieAnimationView

class OnAirHolder(itemView: View,
                  callback: Media.Callback?,
                  holderCallback: Callback?) : RecyclerUtils.ViewHolder<OnAirItem>(itemView) {

    interface Callback {
        fun onMediaSelect(item: OnAirItem?, vararg sharedElements: View?)
    }

    /**
     * Only the animator end listener reaches callback through retain; the click listeners below
     * use callback directly.
     */
    private val retain = callback?.let { WeakRetain(it) }
    private val sharedElement = itemView.findViewById<View>(R.id.icon_card_view)
    private val iconView = itemView.findViewById<CircularImage>(R.id.circular_image_view)
    private val nameLabel = itemView.findViewById<TextView>(R.id.name_label)
    private val nameMock = itemView.findViewById<MockView>(R.id.name_mock)
    private val subtitleLabel = itemView.findViewById<TextView>(R.id.subtitle_label)
    private val subtitleMock = itemView.findViewById<MockView>(R.id.subtitle_mock)
    private val scheduleLabel = itemView.findViewById<TextView>(R.id.schedule_label)
    private val progressBar = itemView.findViewById<ProgressBar>(R.id.media_timeline)
    private val startTime = itemView.findViewById<TextView>(R.id.start_time_label)
    private val endTime = itemView.findViewById<TextView>(R.id.end_time_label)
    private val followView = itemView.findViewById<LottieAnimationView>(R.id.follow_button)
    private val playView = itemView.findViewById<ImageView>(R.id.play_button)

    private val lottieView = itemView.findViewById<LottieAnimationView>(R.id.animation_view)

    /**
     * The progress animation from the last bind with a visible timeline; it stays null until then
     * and is cancelled before being replaced or on release.
     */
    private var animator: Animator? = null

    init {
        // Hidden until onSet decides visibility from the item's program.
        scheduleLabel.visibility = View.GONE

        playView?.setOnClickListener { callback?.onPlayClick(entity) }
        followView?.setOnClickListener { view ->
            (view as? LottieAnimationView)?.also {
                // A tap while the follow animation is still running yields null here, so the whole
                // block is skipped and no second click is reported.
                if (!it.isAnimating) {
                    it
                }
                else {
                    null
                }?.apply {
                    // The current followed flag is read at tap time; the completion block passed
                    // here is what reports the follow click, and playAnimation then starts the
                    // Lottie animation.
                    setFollowed(entity?.followed == true, false) {
                        callback?.onFollowClick(entity)
                    }
                    playAnimation()
                }
            }
        }
        itemView.findViewById<View>(R.id.option_icon_view)?.setOnClickListener { callback?.onOptionClick(entity) }
        itemView.findViewById<View>(R.id.view_holder_onair)?.let {
            it.setOnClickListener {
                // The row click passes the icon card view as its shared element.
                holderCallback?.onMediaSelect(entity, sharedElement)
            }
        }
    }

    override fun onSet(context: Context, value: OnAirItem) {
        super.onSet(context, value)

        iconView?.setImage(value.iconUrl, R.drawable.ic_fallback_program)
        followView?.visibility = if (value.followable) View.VISIBLE else View.GONE
        // Binding passes true as the second argument, while a tap passes false.
        followView?.setFollowed(value.followed, true)
        nameLabel?.setLabel(value.title, nameMock, true)

        // Blank counts as missing: a program of " " gives false, just like null.
        val hasProgram = !value.program.isNullOrBlank()
        subtitleMock?.visibility = View.GONE
        // The subtitle mock is hidden first, then offered to setLabel only when a program exists;
        // the last argument is true only when a name mock exists and is not showing its icon.
        subtitleLabel?.setLabel(value.subtitle, if (subtitleMock != null && hasProgram) subtitleMock else null, nameMock != null && !nameMock.showIcon)

        // Same test as hasProgram: a null program gives null == false, which is false, so the
        // label is GONE.
        scheduleLabel?.visibility = if (value.program?.isNullOrBlank() == false) View.VISIBLE else View.GONE
        scheduleLabel?.text = value.program
        playView?.setImageResource(if (value.isPlaying) R.drawable.ic_stop_button else R.drawable.ic_play_button)

        // Hide the time bar while the name mock is visible
        if (nameMock?.visibility == View.VISIBLE) {
            startTime?.apply(View.INVISIBLE, endTime, progressBar)
        }
        else {
            startTime?.text = value.startTime
            endTime?.text = value.endTime
            // The listener is removed before cancel because Animator.cancel also fires
            // onAnimationEnd, which would otherwise report onMediaFinish for the item being
            // replaced.
            animator?.removeListener(listener)
            animator?.cancel()
            // The new animator, or null, is kept so the next bind or onRelease can detach and
            // cancel it.
            animator = progressBar?.setProgress(value.progress, value.millisLeft, listener)
            startTime?.apply(View.VISIBLE, endTime, progressBar)
        }
    }

    override fun onRelease() {
        super.onRelease()

        animator?.removeListener(listener)
        animator?.cancel()
        progressBar?.clearAnimation()
        lottieView?.release()
    }

    /**
     * This is initialised after init, but only onSet and onRelease use it, and they run after
     * construction, so it is always set by then.
     */
    private val listener = object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            // This runs on natural end only, because cancel paths detach the listener first; if
            // retain is null or get() yields null, nothing is reported.
            retain?.get()?.onMediaFinish(entity)
        }
    }
}
