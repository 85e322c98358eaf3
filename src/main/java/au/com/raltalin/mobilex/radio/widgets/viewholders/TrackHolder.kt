/*
 * Binds a TrackItem to a reusable list row. The constructor looks up the row's views once and
 * wires clicks to the optional callback. onSet then refreshes each view from the item every time
 * the row is reused. Views looked up as nullable may be absent from a layout, and binding skips
 * them. TrackHolderConfig picks the card style: transparent and unpadded without margins, or a
 * themed background with medium side margins.
 */
package au.com.raltalin.mobilex.radio.widgets.viewholders

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import au.com.raltalin.mobilex.android.getColour
import au.com.raltalin.mobilex.android.view.loadUrl
import au.com.raltalin.mobilex.radio.R
import au.com.raltalin.mobilex.radio.modules.common.models.TrackItem
import au.com.raltalin.mobilex.radio.widgets.setHtml
import au.com.raltalin.mobilex.android.view.RecyclerUtils

class TrackHolder(itemView: View,
				  private val trackHolderConfig: TrackHolderConfig,
				  callback: TrackItem.Callback? = null) : RecyclerUtils.ViewHolder<TrackItem>(itemView) {

	/**
	 * Nullable lookups let one holder serve several row layouts. Views typed non-null here must
	 * exist in every layout it is given.
	 */
	private val cardViewTrackLayout = itemView.findViewById<CardView?>(R.id.track_layout)
	private val cardContentRootLayout = itemView.findViewById<ConstraintLayout>(R.id.card_content_root)
	private val progressBar = itemView.findViewById<ProgressBar?>(R.id.progress_bar)
	private val playButton = itemView.findViewById<ImageView?>(R.id.play_button)
	private val imageViewOptions = itemView.findViewById<ImageView>(R.id.track_options_image)
	private val imageViewThumbnail = itemView.findViewById<ImageView?>(R.id.track_thumbnail)
	private val textViewEpisodeType = itemView.findViewById<TextView>(R.id.track_episode_type)
	private val textViewEpisodeName = itemView.findViewById<TextView?>(R.id.track_episode_name)
	private val textViewPublishDate = itemView.findViewById<TextView?>(R.id.track_publish_date)
	private val textViewDuration = itemView.findViewById<TextView?>(R.id.track_duration)
	private val imageViewTranscript = itemView.findViewById<ImageView?>(R.id.track_transcript_image)
	private val textViewTranscript = itemView.findViewById<TextView?>(R.id.track_transcript_label)
	private val textViewDescription = itemView.findViewById<TextView?>(R.id.track_description)

	init {
		// entity is read when the click fires, so the callback gets the item bound at that moment.
		// With no callback, clicks do nothing.
		itemView.setOnClickListener { callback?.onItemSelect(entity) }
		playButton?.setOnClickListener { callback?.onPlayToggle(entity) }
	}

	override fun onSet(context: Context, value: TrackItem) {
		super.onSet(context, value)

		cardViewTrackLayout?.let {
			if (!trackHolderConfig.showMargins) {
				it.setCardBackgroundColor(context.getColour(android.R.color.transparent))
				cardContentRootLayout.setPadding(0, 0, 0, 0)
			} else {
				// Example: a clickable item with revertColor false gets primaryBackground. A
				// non-clickable item, or revertColor true, gets secondaryBackground.
				it.setCardBackgroundColor(context.getColour(if (value.clickable && !trackHolderConfig.revertColor) R.color.primaryBackground else R.color.secondaryBackground))
				val margins = context.resources.getDimensionPixelSize(R.dimen.spacing_medium)
				// The card's parent must give it MarginLayoutParams, or this cast throws.
				with(it.layoutParams as ViewGroup.MarginLayoutParams) {
					marginStart = margins
					marginEnd = margins
				}
			}
		}

		progressBar?.progress = value.progress

		playButton?.setImageResource(if (value.isPlaying) R.drawable.ic_pause else R.drawable.ic_play)
		playButton?.setBackgroundResource(if (value.clickable) R.drawable.circle_black else R.drawable.circle_theme)

		imageViewThumbnail?.loadUrl(value.iconUrl, R.drawable.ic_fallback_podcast)
		imageViewOptions.isVisible = value.episode

		val gone = listOf(
			imageViewTranscript,
			textViewTranscript
		)

		// Hide first, then reshow. Because rows are reused, a previous item could otherwise leave
		// the transcript views visible. Null or empty transcripts keep them hidden.
		gone.forEach { it?.isVisible = false }
		if (value.transcripts?.any() == true) {
			gone.forEach { it?.isVisible = true }
		}

		textViewEpisodeType.isVisible = false
		// A null or empty label keeps the view hidden but leaves its old text in place.
		if (value.sectionLabel?.isNotEmpty() == true) {
			textViewEpisodeType.isVisible = true
			textViewEpisodeType.text = value.sectionLabel
		}

		imageViewThumbnail?.loadUrl(value.iconUrl, R.drawable.ic_fallback_podcast)
		textViewEpisodeName?.text = value.title
		textViewPublishDate?.text = value.publishDate
		textViewDuration?.text = value.duration

		textViewDescription?.setHtml(value.description)

		// Visibility follows showDaysRemainingLabel, not whether a description exists.
		// showDaysRemainingAlert only switches the colour between alertError and primaryLabel.
		if (value.showDaysRemainingLabel) {
			textViewDescription?.let {
				it.isVisible = true
				it.setTextColor(context.getColour(if (value.showDaysRemainingAlert) R.color.alertError else R.color.primaryLabel))
			}
		} else {
			textViewDescription?.isVisible = false
		}
	}
}
