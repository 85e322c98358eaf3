/*
 * Binds one channel row in a list: the logo, a thumbnail with a fallback image, the artist, on-air
 * and next-programme labels (each paired with a MockView), a timeline progress bar, start and end
 * times, and a play/stop button. Row clicks, play-button clicks and the end of the progress
 * animation all pass the currently bound entity, cast to Media, to the optional Media.Callback,
 * which is null when that cast fails. The callback is captured at construction. Later binds only
 * refresh views, so each step resets state that a recycled row may still carry.
 */
package au.com.raltalin.mobilex.radio.widgets.viewholders

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import au.com.raltalin.mobilex.android.view.RecyclerUtils
import au.com.raltalin.mobilex.android.view.loadUrl
import au.com.raltalin.mobilex.android.view.setDrawable
import au.com.raltalin.mobilex.radio.R
import au.com.raltalin.mobilex.radio.modules.common.models.ChannelItem
import au.com.raltalin.mobilex.radio.modules.common.models.Media
import au.com.raltalin.mobilex.radio.widgets.MockView
import au.com.raltalin.mobilex.radio.widgets.apply
import au.com.raltalin.mobilex.radio.widgets.setLabel
import au.com.raltalin.mobilex.radio.widgets.setProgress
import au.com.raltalin.mobilex.radio.widgets.tintRes
import au.com.raltalin.mobilex.radio.widgets.updateProgress

class ChannelHolder(itemView: View, callback: Media.Callback?) : RecyclerUtils.ViewHolder<Any>(itemView) {

    private val playIcon: ImageView? = itemView.findViewById(R.id.play_button)
    private val channelLogo: ImageView? = itemView.findViewById(R.id.channel_logo)
    private val channelPlaceholder: ImageView? = itemView.findViewById(R.id.channel_thumbnail)
    private val artistLabel: TextView? = itemView.findViewById(R.id.subtitle_view)
    private val artistMock: MockView? = itemView.findViewById(R.id.artist_mock)
    private val onAirLabel: TextView? = itemView.findViewById(R.id.title_view)
    private val onAirMock: MockView? = itemView.findViewById(R.id.on_air_mock)
    private val progressBar: ProgressBar? = itemView.findViewById(R.id.channel_timeline)
    private val startTimeLabel: TextView? = itemView.findViewById(R.id.start_time_label)
    private val endTimeLabel: TextView? = itemView.findViewById(R.id.end_time_label)
    private val nextNameLabel: TextView? = itemView.findViewById(R.id.next_name_label)
    private val nextMock: MockView? = itemView.findViewById(R.id.next_mock)
    /**
     * Created once per holder and reused on every bind. It reads entity only when an animation
     * ends, so it reports whichever item is bound at that moment, not the one bound when the
     * animation started.
     */
    private val listener by lazy {
        object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                callback?.onMediaFinish(entity as? Media)
            }
        }
    }

    init {
        itemView.setOnClickListener {
            callback?.onMediaSelect(entity as? Media)
        }
        playIcon?.setOnClickListener {
            callback?.onPlayClick(entity as? Media)
        }
    }

    /**
     * Values that are not ChannelItem are ignored after the base bind, leaving the views as they
     * were.
     */
    override fun onSet(context: Context, value: Any) {
        super.onSet(context, value)

        val channel = value as? ChannelItem ?: return
        channelLogo?.setDrawable(channel.logoRes)
        // Hidden on every bind so a recycled row does not keep the previous channel's next label.
        // setLabel below is only called when nextName is not blank.
        nextNameLabel?.visibility = View.GONE
        channelPlaceholder?.loadUrl(channel.thumbnail, R.drawable.ic_fallback_program)
        // The artist row appears only for music channels with a non-blank artist. Talk channels
        // and blank artists both take the GONE branch.
        if (channel.isMusic && !channel.artist.isNullOrBlank()) {
            artistMock?.apply(View.VISIBLE, artistLabel)
            artistLabel?.setLabel(channel.artist, artistMock, isIconShowing = true)
        } else {
            artistMock?.apply(View.GONE, artistLabel)
        }
        onAirLabel?.setLabel(channel.onAir, onAirMock, !channel.isMusic)
        // This reads onAirMock's visibility, so it must come after the setLabel call above that
        // receives onAirMock. Music rows keep the bar's space but hide it (INVISIBLE) while the
        // on-air mock shows. Other channels always show the bar.
        if (channel.isMusic) {
            progressBar?.visibility = if (onAirMock?.visibility == View.VISIBLE) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }
        } else {
            progressBar?.visibility = View.VISIBLE
        }
        if (!channel.nextName.isNullOrBlank()) {
            // The icon flag is true only when onAirMock exists and its showIcon is false. A
            // missing onAirMock makes it false.
            nextNameLabel?.setLabel(
                channel.nextName,
                nextMock,
                onAirMock?.showIcon == false
            )
        }
        // The button shows stop while the channel plays and play otherwise.
        playIcon?.setImageResource(
            if (channel.isPlaying) R.drawable.ic_stop else R.drawable.ic_play
        )
        playIcon?.tintRes = R.color.secondaryLabel
        playIcon?.let { it.background = ContextCompat.getDrawable(it.context, R.drawable.circle_grey) }
        // Animate while time is left, otherwise just show the current progress
        channel.millisLeft.takeIf { it > 0 }
            ?.let { progressBar?.setProgress(channel.progress, it, listener) }
            ?: progressBar?.updateProgress(channel.progress)
        // Time labels are set after the progress bar, whether or not any time is left.
        startTimeLabel?.setLabel(channel.startTime)
        endTimeLabel?.setLabel(channel.endTime)
    }
}
