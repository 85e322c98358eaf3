/*
 * Binds a promo card. The promo type picks the image source, scale type, live badge and card
 * elevation. Channels show the live views and prefer a non-blank drawable name, falling back to
 * the thumbnail URL. Podcasts draw a separate shadow view and flatten the card instead of
 * elevating it. Because holders are recycled, every bind first restores the layout's scale type,
 * then sets each visibility and the text fields for both branches.
 */
package au.com.raltalin.mobilex.radio.widgets.viewholders

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import au.com.raltalin.mobilex.android.getDimension
import au.com.raltalin.mobilex.android.view.RecyclerUtils
import au.com.raltalin.mobilex.android.view.loadUrl
import au.com.raltalin.mobilex.android.view.setDrawable
import au.com.raltalin.mobilex.radio.R
import au.com.raltalin.mobilex.radio.modules.common.models.PromoItem
import au.com.raltalin.mobilex.radio.widgets.apply
import au.com.raltalin.mobilex.repo.model.audio.PromoType

class PromoHolder(itemView: View, callback: Callback? = null) : RecyclerUtils.ViewHolder<PromoItem>(itemView) {

    interface Callback {
        fun onPromoClick(item: PromoItem?, vararg sharedElements: View?)
    }

    private val shadowView = itemView.findViewById<View>(R.id.shadow_view)
    private val imageView = itemView.findViewById<ImageView>(R.id.promo_image_view)
    /**
     * Captured once from the layout at construction; FIT_CENTER is used when the image view is
     * absent.
     */
    private val defaultScaleType = imageView?.scaleType ?: ImageView.ScaleType.FIT_CENTER
    private var cardView: CardView? = itemView.findViewById(R.id.promo_image_layout)
    private val categoryLabel = itemView.findViewById<TextView>(R.id.promo_category_view)
    private val titleLabel = itemView.findViewById<TextView>(R.id.promo_title_view)
    private val descLabel = itemView.findViewById<TextView>(R.id.promo_desc_view)
    private val animationView = itemView.findViewById<View>(R.id.animation_view)
    private val liveLabel = itemView.findViewById<View>(R.id.live_label)

    init {
        // entity is read at tap time, and imageView is passed along as the shared element.
        itemView.findViewById<View>(R.id.promo_container)?.setOnClickListener { callback?.onPromoClick(entity, imageView) }
    }

    override fun onSet(context: Context, value: PromoItem) {
        super.onSet(context, value)
        // Undoes the CENTER_INSIDE that a previous channel bind with an icon may have left on this
        // recycled view.
        imageView?.scaleType = defaultScaleType

        // Handle icon if available for channels
        if (value.type == PromoType.Channel) {
            // Show animation view and live label for channels
            animationView?.apply(View.VISIBLE, liveLabel)
            // Try to load drawable, if it exists, use it as the image
            value.iconRes?.takeIf { it.isNotBlank() }?.also { iconRes ->
                imageView?.setDrawable(iconRes)
                // This runs only for a non-blank iconRes; " " or null fails takeIf, so run loads
                // the thumbnail with the program fallback.
                imageView?.scaleType = ImageView.ScaleType.CENTER_INSIDE
            } ?: run {
                // If no icon is available, fall back to the thumbnail URL
                imageView?.loadUrl(value.thumbnailUrl, R.drawable.ic_fallback_program)
            }
        } else {
            // Every non-channel type hides the animation and live views and uses the podcast
            // fallback image.
            animationView?.apply(View.GONE, liveLabel)
            imageView?.loadUrl(value.thumbnailUrl, R.drawable.ic_fallback_podcast)
        }

        if (value.type == PromoType.Podcast) {
            // Podcasts rely on the shadow view and set elevation to zero, so the card casts no
            // shadow of its own.
            shadowView?.visibility = View.VISIBLE
            cardView?.cardElevation = 0f
        }
        else {
            // INVISIBLE keeps the shadow view's layout space while other types take their
            // elevation from the card_elevation dimension.
            shadowView?.visibility = View.INVISIBLE
            cardView?.cardElevation = context.getDimension(R.dimen.card_elevation).toFloat()
        }

        // Assigned on every bind, including null values, so no text carries over from a recycled
        // item.
        categoryLabel?.text = value.category
        titleLabel?.text = value.title
        descLabel?.text = value.desc
    }
}
