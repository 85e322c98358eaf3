/*
 * Builds a media player panel that morphs between a collapsed mini-player row and an expanded
 * player as `onSlide` is given a slide fraction. Callers push state in through property setters.
 * `metadata` sets the titles, artwork, play/pause images and whether the transport controls are
 * live or on-demand, `trackItem` fills a one-item horizontal list, and the action lambdas become
 * click listeners. `showUpdate` feeds in progress, times and loading state, and `toggleProgress`
 * picks which spinner to show by checking whether the mini button is fully opaque, which `onSlide`
 * controls. Play and select events from the list are routed back through this view to
 * `trackCallback`.
 */
package au.com.raltalin.mobilex.radio.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.mediarouter.app.MediaRouteButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import au.com.raltalin.mobilex.android.getColour
import au.com.raltalin.mobilex.android.view.loadUrl
import au.com.raltalin.mobilex.android.view.RecyclerUtils
import au.com.raltalin.mobilex.android.view.ViewType
import au.com.raltalin.mobilex.player.MediaData
import au.com.raltalin.mobilex.radio.R
import au.com.raltalin.mobilex.radio.data.enableCast
import au.com.raltalin.mobilex.radio.media.desc
import au.com.raltalin.mobilex.radio.media.endTime
import au.com.raltalin.mobilex.radio.media.progress
import au.com.raltalin.mobilex.radio.media.millisLeft
import au.com.raltalin.mobilex.radio.modules.common.models.TrackItem
import au.com.raltalin.mobilex.radio.widgets.viewholders.CatchupHolder
import au.com.raltalin.mobilex.radio.widgets.viewholders.TrackHolder
import au.com.raltalin.mobilex.radio.widgets.viewholders.TrackHolderConfig
import au.com.raltalin.mobilex.userdata.UserData

import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastState
import com.google.android.material.progressindicator.CircularProgressIndicator

class MediaControlView @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
): FrameLayout(context, attrs, defStyleAttr), TrackItem.Callback {

	/**
	 * Receives the play-toggle and select events that the next-item list reports to this view;
	 * while it is null, those events are dropped.
	 */
	var trackCallback: TrackItem.Callback? = null

	var metadata: MediaData? = null
		set(value) {
			// The field is stored first because the `title` getter and the `subtitle` setter read
			// `metadata` back.
			field = value
			title = value?.title
			endTimeView?.text = value?.endTime
			// Both resource picks give stop for live content and pause for on-demand content, so
			// while playing each button shows that icon; when not playing, both show play.
			val pauseRes = if (value?.isLive == true) R.drawable.ic_stop else R.drawable.ic_pause
			val stopRes = if (value?.isLive != true) R.drawable.ic_pause else R.drawable.ic_stop
			minMediaRes = if (value?.playing == true) pauseRes else R.drawable.ic_play
			mediaRes = if (value?.playing == true) stopRes else R.drawable.ic_play
			// Null metadata counts as live here, so transport is enabled only when metadata exists
			// and `isLive` is false; `isLive` null also counts as live.
			val transportEnabled = !(value?.isLive ?: true)
			playbackSpeedView?.enabled = transportEnabled
			forwardView?.enabled = transportEnabled
			backwardView?.enabled = transportEnabled
			subtitle = value?.desc
			labelView?.run {
				val label = value?.label
				// The label is hidden when there is no metadata or the label is null or empty.
				if (value == null || label.isNullOrEmpty()) {
					visibility = View.GONE
				} else {
					text = value.label
					visibility = View.VISIBLE
				}
			}
			// While collapsed, the mini timeline is visible and the large artwork stays
			// transparent until `onSlide` fades it in.
			if (minTimelineView?.visibility == View.VISIBLE) {
				podcastImageLayout?.alpha = 0f
			}
			// Live branch: the shadows are hidden only while collapsed, the radio fallback icon is
			// used, and the early return skips the on-demand setup below.
			if (value?.isLive == true) {
				listOf(
					podcastImageShadowPrimary,
					podcastImageShadowSecondary
				).forEach {
					if (minTimelineView?.visibility != View.VISIBLE) {
						return@forEach
					}
					it?.visibility = View.GONE
					it?.alpha = 0f
				}
				timelineView?.apply(View.VISIBLE, minAnimateView, animateView)
				autoPlaySwitch?.apply(View.INVISIBLE, seekbarView)
				iconView?.loadUrl(value.iconUrl, R.drawable.ic_radio_circular)
				podcastImageView?.loadUrl(value.iconUrl, R.drawable.ic_radio_circular)
				// A live position is written here only when not playing; during playback, progress
				// arrives through `showUpdate`.
				if (value.playing != true) {
					minTimelineView?.setProgress(value.progress, value.millisLeft)
					timelineView?.setProgress(value.progress, value.millisLeft)
				}
				return
			}
			animateView?.apply(View.GONE, minAnimateView)
			timelineView?.visibility = View.INVISIBLE
			autoPlaySwitch?.apply(View.VISIBLE, seekbarView)
			iconView?.loadUrl(value?.iconUrl, R.drawable.ic_fallback_podcast)
			podcastImageView?.loadUrl(value?.iconUrl, R.drawable.ic_fallback_podcast)
			listOf(
				podcastImageShadowPrimary,
				podcastImageShadowSecondary
			).forEach {
				// On-demand content keeps the artwork shadows laid out but transparent while
				// collapsed, so `onSlide` can raise their alpha with the slide fraction.
				if (minTimelineView?.visibility != View.VISIBLE) {
					return@forEach
				}
				it?.visibility = View.VISIBLE
				it?.alpha = 0f
			}
		}

	var trackItem: TrackItem? = null
		set(value) {
			field = value
			// A null item hides the section but leaves the adapter's current entry in place.
			value ?: run {
				nextLayout?.visibility = View.INVISIBLE
				return
			}
			nextLayout?.visibility = View.VISIBLE
			// The adapter is attached on the first non-null item, which is also when the lazy
			// `nextAdapter` is first created.
			recyclerView?.run {
				if (adapter != null) {
					return@run
				}
				adapter = nextAdapter
			}
			nextAdapter.next = value
		}

	var scrubberAction: ((Int) -> Unit)? = null
		set(value) {
			field = value
			// Each assignment replaces the previous listener. Only the position at touch release
			// is reported, so a drag triggers one seek rather than one per step.
			seekbarView?.setOnSeekBarChangeListener(object: SeekBar.OnSeekBarChangeListener {

				override fun onStopTrackingTouch(seekBar: SeekBar?) {
					seekBar?.progress?.run {
						value?.invoke(this)
					}
				}

				override fun onStartTrackingTouch(seekBar: SeekBar?) {

				}

				override fun onProgressChanged(
					seekBar: SeekBar?,
					progress: Int,
					fromUser: Boolean
				) {

				}
			})
		}

	var mediaAction: (() -> Unit)? = null
		set(value) {
			field = value
			// The same lambda drives both the large and the mini play button.
			mediaButton?.action = value
			minMediaButton?.action = value
		}

	var backwardAction: (() -> Unit)? = null
		set(value) {
			field = value
			backwardView?.action = value
		}

	var forwardAction: (() -> Unit)? = null
		set(value) {
			field = value
			forwardView?.action = value
		}

	var optionsAction: (() -> Unit)? = null
		set(value) {
			field = value
			optionsView?.action = value
		}

	var playbackSpeedAction: (() -> Unit)? = null
		set(value) {
			field = value
			playbackSpeedView?.action = value
		}

	var sleepTimerAction: (() -> Unit)? = null
		set(value) {
			field = value
			// A non-null action shows the timer icon and wires it up; null only hides the icon.
			value?.run {
				sleepTimerView?.visibility = View.VISIBLE
				sleepTimerView?.action = value
				return
			}
			sleepTimerView?.visibility = View.INVISIBLE
		}

	var timerActive: Boolean = false
		set(value) {
			// An active timer tints the icon `themeColour`; otherwise it is tinted `primaryLabel`.
			sleepTimerView?.apply {
				val colour = if (value) {
					R.color.themeColour
				} else {
					R.color.primaryLabel
				}
				ImageViewCompat.setImageTintList(
					this,
					ColorStateList.valueOf(this@MediaControlView.context.getColour(colour))
				)
			}
			field = value
		}

	var autoPlay: Boolean = false
		set(value) {
			field = value
			// The switch is only updated while it is visible, which the `metadata` setter allows
			// only for on-demand content; for live content the value is just stored.
			autoPlaySwitch?.run {
				if (this.visibility != View.VISIBLE) {
					return@run
				}
				setStatus(value, switchListener)
			}
		}
	var autoPlayAction: ((Boolean) -> Unit)? = null
		set(value) {
			field = value
			autoPlaySwitch?.run {
				if (this.visibility != View.VISIBLE) {
					return@run
				}
				setOnCheckedChangeListener(switchListener)
			}
		}

	/**
	 * The view is skipped until it has a size, because positions and alphas derive from its width
	 * and height. A `percent` of 0 gives the collapsed state (mini timeline shown, large artwork
	 * hidden).
	 */
	fun onSlide(radius: Float, marginTop: Int, percent: Float) {
		if (this.width <= 0 || this.height <= 0) {
			return
		}
		minTimelineView?.visibility = if (percent == 0f) View.VISIBLE else View.INVISIBLE
		podcastImageLayout?.visibility = if (percent == 0f) View.INVISIBLE else View.VISIBLE
		minInfoLayout?.run {
			// The mini info fades out quickly: with a height of 800 px, a peek height of 100 px
			// and a `percent` of 0.05, alpha is 1 - 40/100 = 0.6, and it reaches 0 by a `percent`
			// of 0.125.
			alpha = 1 - Math.min(this@MediaControlView.height * percent / R.dimen.control_peek_height.pixels, 1f)
		}
		minMediaButton?.alpha = 1 - percent
		minMediaButton?.run {
			// Inside `run`, `width` is the mini button's own width, so the button slides right by
			// twice its width at full expansion.
			translationX = (width * 2 * percent)
		}
		// Example: medium 16 + small 8 + half of a 64 px card gives 56 px of downward travel. Here
		// `width` is this view's width, which `animateX` uses for centring.
		val iconOffset = (R.dimen.spacing_medium.pixels + R.dimen.spacing_small.pixels) + (iconCardView?.height ?: 0) / 2
		iconCardView?.animate(width, percent, iconOffset, 2f, 2f)
		shadowView?.animate(width, percent, iconOffset, 2f, 2f)
		castButton?.run {
			// `castButton` is only set when cast is enabled; it is hidden while cast reports no
			// devices.
			visibility = if (castContext?.castState == CastState.NO_DEVICES_AVAILABLE) {
				View.GONE
			} else {
				View.VISIBLE
			}
		}
		// The whole panel moves down by (spacing_large + action_height + marginTop) × percent; for
		// example, (24 + 48 + 0) × 0.5 moves it 36 px below `top`.
		y = this@MediaControlView.top + (
			R.dimen.spacing_large.pixels.let {
				(it + R.dimen.action_height.pixels)
			} + marginTop
		) * percent
		shadowView?.alpha = 1 - percent
		iconCardView?.alpha = 1 - percent
		podcastImageLayout?.alpha = percent
		podcastImageShadowPrimary?.alpha = percent
		podcastImageShadowSecondary?.alpha = percent
		handleView?.alpha = percent
		castButton?.alpha = percent
		optionsView?.alpha = percent
		startTimeView?.alpha = percent
		endTimeView?.alpha = percent
		// The corner radius grows from 0 when collapsed to the full `radius` when expanded.
		container?.radius = radius * percent
		// The background is the primary colour only while collapsed and the secondary colour at
		// any other slide position.
		container?.setCardBackgroundColor(
			resources.getColor(
				if (minTimelineView?.visibility == View.VISIBLE) {
					R.color.primaryBackground
				} else {
					R.color.secondaryBackground
				},
				context.theme
			)
		)
	}

	/**
	 * Holds at most one entity, always at index 0, which the `next` setter manages.
	 */
	private class Adapter (
		callback: TrackItem.Callback
	): RecyclerUtils.Adapter<TrackItem>() {

		init {
			// Both holder types receive this view as their callback, so item events come back
			// through `onPlayToggle` and `onItemSelect`.
			addHolderType(ViewType.TRACK, R.layout.viewholder_track, TrackHolder::class.java)
				.parameter(
					TrackHolderConfig::class.java,
					TrackHolderConfig(
						false,
						false
					)
				).parameter(TrackItem.Callback::class.java, callback)
			addHolderType(ViewType.CATCHUP, R.layout.viewholder_catchup, CatchupHolder::class.java)
				.parameter(Boolean::class.java, true)
				.parameter(TrackItem.Callback::class.java, callback)
		}

		override fun getViewType(entity: TrackItem): ViewType {
			// Episodes use the track layout; every other item uses the catch-up layout.
			return if (entity.episode) {
				ViewType.TRACK
			} else {
				ViewType.CATCHUP
			}
		}

		var next: TrackItem? = null
			set(value: TrackItem?) {
				field = value
				// A non-null value inserts or replaces the entry at index 0, and null removes it
				// if present; the matching notify call lets RecyclerView update just that row.
				value?.run {
					if (entities.isEmpty()) {
						entities.add(value)
						notifyItemInserted(0)
					} else {
						entities[0] = value
						notifyItemChanged(0)
					}
				} ?: run {
					if (entities.isNotEmpty()) {
						entities.removeAt(0)
						notifyItemRemoved(0)
					}
				}
			}
	}


	/**
	 * A null value is treated as 0, and all three progress widgets are updated together.
	 */
	private fun setProgress(value: Int?) {
		val progress = value ?: 0
		timelineView?.updateProgress(progress)
		seekbarView?.updateProgress(progress)
		minTimelineView?.updateProgress(progress)
	}

	/**
	 * Setting this applies the drawable to the large control image and tints it
	 * `primaryBackground`; `minMediaRes` does the same for the mini image.
	 */
	private var mediaRes: Int
		get() = 0
		set(value) {
			mediaControlImage?.apply {
				setImageResource(value)
				ImageViewCompat.setImageTintList(
					this,
					ColorStateList.valueOf(
						ContextCompat.getColor(
							context,
							R.color.primaryBackground
						)
					)
				)
			}
		}

	private var minMediaRes: Int
		get() = 0
		set(value) {
			minMediaControlImage?.apply {
				setImageResource(value)
				ImageViewCompat.setImageTintList(
					this,
					ColorStateList.valueOf(
						ContextCompat.getColor(
							context,
							R.color.primaryBackground
						)
					)
				)
			}
		}

	/**
	 * Reads come from the current `metadata`; writes go trimmed to both the large and the mini
	 * title.
	 */
	private var title: String?
		get() = metadata?.title
		set(value) {
			titleView?.text = value?.trim()
			minTitleView?.text = value?.trim()
		}

	private var subtitle: String?
		get() = metadata?.subtitle
		set(value) {
			subtitleView?.setHtml(value)
			// The mini subtitle gets the metadata prefix plus a space when one exists, so prefix
			// "Ep 3" with value "News" gives "Ep 3 News", and both null give an empty string.
			minSubtitleView?.setHtml("${metadata?.prefix?.let { "$it " } ?: ""}${value ?: ""}")
		}

	private val progress: Int?
		get() = 0

	/**
	 * Created lazily on the first non-null `trackItem`, with a horizontal, non-reversed layout.
	 */
	private val nextAdapter by lazy {
		Adapter(
			callback = this
		).apply {
			layoutManager(
				LinearLayoutManager(
					context,
					RecyclerView.HORIZONTAL,
					false
				)
			)
		}
	}
	/**
	 * Read from `UserData` on each access, but only checked in `init`, so a later change does not
	 * add the cast button to an existing view.
	 */
	private val enableCast: Boolean get() = UserData.shared.enableCast
	private var castButton: MediaRouteButton? = null
	private var castContext: CastContext? = null

	private val container: CardView?
	private val minInfoLayout: View?
	private val minTimelineView: ProgressBar?
	private val minMediaButton: CardView?
	private val minMediaControlImage: ImageView?
	private val minTitleView: TextView?
	private val minSubtitleView: TextView?
	private val minAnimateView: View?

	private val iconCardView: CardView?
	private val shadowView: ShadowView?
	private val iconView: ImageView?

	private val podcastImageShadowSecondary: CardView?
	private val podcastImageShadowPrimary: CardView?
	private val podcastImageLayout: CardView?
	private val podcastImageView: ImageView?

	private val labelView: TextView?
	private val titleView: TextView?
	private val subtitleView: TextView?
	private val startTimeView: TextView?
	private val endTimeView: TextView?
	private val minProgressCircular: CircularProgressIndicator?
	private val handleView: ImageView?
	private val animateView: View?
	private val optionsView: ImageView?
	private val seekbarView: SeekBar?
	private val timelineView: ProgressBar?
	private val progressCircular: CircularProgressIndicator?
	private val mediaButton: CardView?
	private val mediaControlImage: ImageView?
	private val nextLayout: View?
	private val recyclerView: RecyclerView?
	private val playbackSpeedView: ImageView?
	private val forwardView: View?
	private val backwardView: View?
	private val autoPlaySwitch: SwitchCompat?
	private val sleepTimerView: ImageView?

	init {

		// The layout is inflated into this view, and every lookup is stored as nullable and used
		// through safe calls.
		View.inflate(context, R.layout.layer_media_control, this).apply {
			//Container
			container = findViewById(R.id.card_view_layout)
			minInfoLayout = findViewById(R.id.media_info_layout)
			minTimelineView = findViewById(R.id.min_media_timeline)
			minMediaButton = findViewById(R.id.min_media_button)
			minMediaControlImage = findViewById(R.id.min_media_control_image)
			minTitleView = findViewById(R.id.min_media_title)
			minSubtitleView = findViewById(R.id.min_media_subtitle)
			minAnimateView = findViewById(R.id.min_animation_view)

			//Streamer Container
			iconCardView = findViewById(R.id.icon_card_view)
			shadowView = findViewById(R.id.shadow_view)
			iconView = findViewById(R.id.media_icon)

			//Podcast Container
			podcastImageShadowSecondary = findViewById(R.id.podcast_image_shadow_secondary)
			podcastImageShadowPrimary = findViewById(R.id.podcast_image_shadow_primary)
			podcastImageLayout = findViewById(R.id.podcast_image_layout)
			podcastImageView = findViewById(R.id.podcast_image_view)

			//Content
			//Label
			labelView = findViewById(R.id.media_label)

			//Titles
			titleView = findViewById(R.id.media_title)
			subtitleView = findViewById(R.id.media_subtitle)

			//Time
			startTimeView = findViewById(R.id.media_start_time)
			endTimeView = findViewById(R.id.media_end_time)

			//Loading Progress
			minProgressCircular = findViewById<CircularProgressIndicator>(R.id.min_progress_circular).apply {
				// Both spinners start hidden until `toggleProgress` shows one.
				hide()
			}

			//Streamer Line Animation
			handleView = findViewById(R.id.handle_icon)
			animateView = findViewById(R.id.animation_view)

			//Options Icon
			optionsView = findViewById(R.id.options_icon)

			//Seekbar
			seekbarView = findViewById(R.id.media_seekbar)

			//Timeline
			timelineView = findViewById(R.id.media_timeline)

			//Loading Progress
			progressCircular = findViewById<CircularProgressIndicator>(R.id.progress_circular).apply {
				hide()
			}

			//Media Button
			mediaButton = findViewById(R.id.media_button)
			mediaControlImage = findViewById(R.id.media_control_image)

			//Next Item
			nextLayout = findViewById(R.id.next_layout)
			// `PagerSnapHelper` settles the list on one item per swipe. With nested scrolling off,
			// horizontal drags are not passed on as nested scrolls to a scrolling parent.
			recyclerView = findViewById<RecyclerView>(R.id.next_list)?.also {
				PagerSnapHelper().attachToRecyclerView(it)
				it.setPadding(0, 0, 0, 0)
				it.clipToPadding = false
				it.isNestedScrollingEnabled = false
			}

			//Action Icons
			playbackSpeedView = findViewById(R.id.playback_speed)
			forwardView = findViewById(R.id.forward_30_sec)
			backwardView = findViewById(R.id.backward_15_sec)

			//Auto Play & Sleep Controls
			autoPlaySwitch = findViewById(R.id.auto_play_switch)
			sleepTimerView = findViewById(R.id.sleep_timer_icon)

			//Cast
			if (enableCast) {
				castContext = CastContext.getSharedInstance()
				castButton = findViewById<MediaRouteButton>(R.id.cast_icon)?.also {
					CastButtonFactory.setUpMediaRouteButton(
						context.applicationContext,
						it
					)
				}
			}
		}
	}

	/**
	 * `isLoading` must be assigned before `toggleProgress` runs, because that method reads the
	 * field.
	 */
	fun showUpdate(
		progress: Int,
		startTime: String?,
		endTime: String?,
		sharable: Boolean,
		isLoading: Boolean
	) {
		setProgress(progress)
		this.isLoading = isLoading
		toggleProgress()
		startTimeView?.text = startTime
		endTimeView?.text = endTime
		optionsView?.visibility = if (sharable) View.VISIBLE else View.INVISIBLE
	}

	private var isLoading: Boolean = false
	/**
	 * If loading while collapsed, the mini spinner replaces the mini button; if loading while
	 * expanded, the large spinner replaces the large button; if not loading, both buttons show.
	 * Hiding a button with INVISIBLE leaves its alpha untouched, so the collapsed check stays
	 * correct on the next call.
	 */
	fun toggleProgress() {
		val isMinShowing = minMediaButton?.isMinViewShowing() == true
		minProgressCircular?.apply {
			if (isLoading && isMinShowing) {
				show()
			} else {
				hide()
			}
		}
		progressCircular?.apply {
			if (isLoading && !isMinShowing) {
				show()
			} else {
				hide()
			}
		}
		minMediaButton?.visibility = if (isLoading && isMinShowing) View.INVISIBLE else View.VISIBLE
		mediaButton?.visibility = if (isLoading && !isMinShowing) View.INVISIBLE else View.VISIBLE
	}

	/**
	 * Events from the next-item holders are passed on unchanged to `trackCallback`.
	 */
	override fun onPlayToggle(item: TrackItem?) {
		trackCallback?.onPlayToggle(item)
	}

	override fun onItemSelect(item: TrackItem?) {
		trackCallback?.onItemSelect(item)
	}

	/**
	 * Uses exact equality, so any slide fraction above 0 that lowers the alpha counts as expanded.
	 */
	private fun CardView?.isMinViewShowing(): Boolean {
		return this?.alpha == 1f
	}

	fun updatePlaybackSpeedIcon(drawableRes: Int?) {
		// A null resource leaves the current icon as it is.
		drawableRes ?: return
		playbackSpeedView?.setImageResource(drawableRes)
	}

	/**
	 * Only the setter matters: a non-null lambda becomes the click listener, and null removes any
	 * listener.
	 */
	private var View.action: (() -> Unit)?
		get() = null
		set(value) {
			if (value != null) {
				setOnClickListener {
					value.invoke()
				}
			} else {
				setOnClickListener(null)
			}
		}

	// Disabled views are dimmed as well
	private var View.enabled: Boolean
		get() = isEnabled
		set(value) {
			isEnabled = value
			alpha = if (value) 1f else 0.2f
		}

	/**
	 * Converts a dimension resource id to whole pixels using the view's resources.
	 */
	private val Int.pixels: Int
		get() = resources.getDimensionPixelOffset(this)

	/**
	 * A single listener reads `autoPlayAction` at click time, so reassigning the action needs no
	 * new listener.
	 */
	private val switchListener by lazy {
		CompoundButton.OnCheckedChangeListener { button, value ->
			autoPlayAction?.invoke(value)
		}
	}

	/**
	 * Shared easing curve that changes slowly near 0 and 1 and fastest in the middle of the slide.
	 */
	private val interpolator by lazy {
		AccelerateDecelerateInterpolator()
	}

	/**
	 * Does nothing if `width` is null or not positive. Otherwise it eases `percent` once and
	 * applies the same eased value to position, scale and vertical offset.
	 */
	private fun View.animate(
		width: Int?,
		percent: Float,
		offsetY: Int = 0,
		scaleX: Float = 1f,
		scaleY: Float = 1f
	) {
		width?.also {
			if (width <= 0) {
				return
			}
			val interpolation = interpolator.getInterpolation(percent)
			this.animateX(
				width,
				interpolation
			)
			this.animateScale(
				interpolation,
				scaleX,
				scaleY
			)
			this.animateY(
				interpolation,
				offsetY
			)
		}
	}

	// Moves the view towards the horizontal centre of the parent
	private fun View.animateX(width: Int, percent: Float) {
		// The target left edge is (parent width - view width) / 2. With a parent of 1000, a view
		// of 200 and a left of 40, the target is 400, so at 0.5 the x becomes 40 + 180 = 220.
		this.x = if (this.left < width / 2f) {
			this.left + (((width - this.width) / 2 - this.left) * percent)
		} else {
			this.left - ((this.left - (width - this.width) / 2) * percent)

		}
	}

	private fun View.animateScale(percent: Float, scaleX: Float = 1f, scaleY: Float = 1f) {
		if (scaleX != 1f) {
			// Scale moves linearly from 1 to the target; for example, a target of 2 at 0.5 gives
			// 1.5. A target of 1 leaves the current scale untouched.
			this.scaleX = 1 + (scaleX - 1) * percent
		}
		if (scaleY != 1f) {
			this.scaleY = 1 + (scaleY - 1) * percent
		}
	}

	private fun View.animateY(percent: Float, offsetY: Int = 0) {
		if (offsetY > 0) {
			// Only a positive offset moves the view: an offset of 56 at 0.5 puts it 28 px below
			// its laid-out `top`.
			this.y = this.top + (offsetY * percent)
		}
	}
}
