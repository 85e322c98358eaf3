/*
 * Card-style tab with a text label whose colours switch between an active and an inactive palette.
 * The binding is inflated and attached in init, filling cardView and labelView, and
 * updateBackground runs once there so a new tab starts in the inactive colours; each later
 * assignment to isActive reapplies them.
 */
package au.com.raltalin.mobilex.radio.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import au.com.raltalin.mobilex.radio.R
import au.com.raltalin.mobilex.radio.databinding.LayoutTabViewBinding

class TabView @JvmOverloads constructor(context: Context,
                                        attrs: AttributeSet? = null,
                                        defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private val cardView: CardView
    private val labelView: TextView

    var label: String = ""
        set(value) {
            field = value
            labelView.text = value
        }

    var isActive: Boolean = false
        set(value) {
            field = value
            updateBackground()
        }

    init {
        orientation = LinearLayout.VERTICAL

        LayoutInflater.from(context).apply {
            LayoutTabViewBinding.inflate(this, this@TabView,true).apply {
                cardView = cardViewTab
                labelView = textviewLabel
            }
        }

        updateBackground()
    }

    /**
     * Active uses the secondary-action background and label colours, inactive the primary
     * background and label colours, each resolved through ContextCompat.
     */
    private fun updateBackground() {
        val colorResId = if (isActive) R.color.secondaryActionBackground else R.color.primaryBackground
        val textColorResId = if (isActive) R.color.secondaryActionLabel else R.color.primaryLabel

        cardView.setCardBackgroundColor(ContextCompat.getColor(context, colorResId))

        labelView.setTextColor(ContextCompat.getColor(context, textColorResId))
    }

}
