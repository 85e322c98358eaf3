/*
 * A view that inflates the card layout into itself and fills it from a TileUIModel when bind is
 * called. The tile's type picks the image slot. "HERO_TILE" shows the hero image, "TILE" shows the
 * thumbnail, and any other type shows no image. Accessibility depends on whether the model has a
 * content description. With one, the container is read as a single node and its inner layout is
 * hidden. Without one, the inner layout is read as normal. If the data source is not a
 * TileUIModel, both images are hidden and the text is left as it was.
 */
package au.com.raltalin.mobilex.components.simple

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import au.com.raltalin.mobilex.android.view.loadUrl
import au.com.raltalin.mobilex.components.UIComponent
import au.com.raltalin.mobilex.components.extensions.setCustomTalkbackDelegate
import au.com.raltalin.mobilex.repo.databinding.LayoutCardBinding
import au.com.raltalin.mobilex.repo.model.components.DataSource
import au.com.raltalin.mobilex.repo.model.components.models.TileUIModel
import com.google.android.material.card.MaterialCardView

internal class Card @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayoutCompat(context, attrs, defStyle), UIComponent {

    private val mCardViewContainer: MaterialCardView
    private val mLayoutCard: ConstraintLayout
    private val mImageViewHero: AppCompatImageView
    private val mImageViewThumbnail: AppCompatImageView
    private val mTextViewTitle: BasicText
    private val mTextViewBody: BasicText

    init {
        // Passing attachToRoot true adds the inflated layout as a child of this card, so there is
        // no separate addView call.
        val binding =
            LayoutCardBinding.inflate(LayoutInflater.from(context), this, true)

        mCardViewContainer = binding.cardViewContainer
        mLayoutCard = binding.layoutCard
        mImageViewHero = binding.imageViewHero
        mImageViewThumbnail = binding.imageViewThumbnail
        mTextViewTitle = binding.textViewTitle
        mTextViewBody = binding.textViewBody
    }

    /**
     * Bind the simple card component
     */
    override fun bind(dataSource: DataSource) {
        // Both images are hidden before each bind, so a rebound card never keeps an image from its
        // earlier data. A missing image simply stays hidden.
        mImageViewHero.visibility = GONE
        mImageViewThumbnail.visibility = GONE
        if (dataSource is TileUIModel) {
            // set title and body text
            mTextViewTitle.text = dataSource.headline
            mTextViewBody.text = dataSource.text

            // set image
            val image = dataSource.image
            when (dataSource.type) {
                "HERO_TILE" -> {
                    if (image != null) {
                        mImageViewHero.visibility = VISIBLE
                        mImageViewHero.loadUrl(image)
                    }
                }

                "TILE" -> {
                    if (image != null) {
                        mImageViewThumbnail.visibility = VISIBLE
                        mImageViewThumbnail.loadUrl(image)
                    }
                }

                else -> {
                    // do nothing
                }
            }
            // Accessibility
            val contentDescription = dataSource.accessibilityModel?.contentDescription
            // This branch clears the description and tag left by an earlier bind that had a
            // description, and makes the inner views readable again.
            if (contentDescription == null) {
                mLayoutCard.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
                mCardViewContainer.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
                mCardViewContainer.contentDescription = null
                mCardViewContainer.tag = null
            } else {
                mCardViewContainer.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES)
                // NO_HIDE_DESCENDANTS stops TalkBack from reading the title and body again after
                // it reads the container's description.
                mLayoutCard.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS)
                mCardViewContainer.setContentDescription(contentDescription)
                mCardViewContainer.setTag(dataSource.accessibilityModel!!.accessibilityId)
                // setup custom talkback
                val override = dataSource.accessibilityModel!!.override
                // The custom delegate is set only when the accessibility model supplies an
                // override.
                if (override != null) {
                    mCardViewContainer.setCustomTalkbackDelegate(override)
                }
            }
        }
    }
}
