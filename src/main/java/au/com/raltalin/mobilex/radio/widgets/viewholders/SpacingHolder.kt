/*
 * Sizes a blank spacer row: when the bound value is an Int, it is read as a dimension resource and
 * becomes the frame's height.
 */
package au.com.raltalin.mobilex.radio.widgets.viewholders

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import au.com.raltalin.mobilex.android.getDimension
import au.com.raltalin.mobilex.android.view.RecyclerUtils
import au.com.raltalin.mobilex.radio.R

class SpacingHolder(itemView: View) :
    RecyclerUtils.ViewHolder<Any>(itemView) {

    private val frameLayout = itemView.findViewById<FrameLayout>(R.id.frameLayout)

    override fun onSet(context: Context, value: Any) {
        super.onSet(context, value)

        // Any value that is not an Int leaves the previous height in place.
        when (value) {
            is Int -> frameLayout.layoutParams.height = context.getDimension(value)
            else -> {}
        }
    }
}
