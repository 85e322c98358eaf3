/*
 * A text view styled in code as a small rounded badge. Its background, text colour, size and
 * padding are all set when it is built, and setLabel only changes the text.
 */
package au.com.raltalin.mobilex.radio.widgets

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import au.com.raltalin.mobilex.android.getColour
import au.com.raltalin.mobilex.android.getDimension
import au.com.raltalin.mobilex.radio.R

/**
 * A small rounded tag that shows a short label, such as the name of the environment in use.
 */
class BadgeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        background = GradientDrawable().apply {
            setColor(context.getColour(R.color.alertError))
            cornerRadius = context.getDimension(R.dimen.corner_radius_badge).toFloat()
        }
        setTextColor(context.getColour(R.color.neutral_0))
        // Size is in scaled pixels, so it follows the user's font scale.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
        val padding = context.getDimension(R.dimen.spacing_small)
        // Padding only at the sides; the height comes from the text alone.
        setPadding(padding, 0, padding, 0)
    }

    fun setLabel(label: String?) {
        text = label
    }
}
