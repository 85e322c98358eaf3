/*
 * Shows station filter options as a list of logos, all bound by one holder type. update finds the
 * existing option with the same logo resource, so the logo resource acts as the option's key, and
 * it returns the base adapter's nullable Int.
 */
package au.com.raltalin.mobilex.radio.modules.radio

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView

import androidx.core.widget.ImageViewCompat

import au.com.raltalin.mobilex.android.getColour
import au.com.raltalin.mobilex.android.view.RecyclerUtils
import au.com.raltalin.mobilex.android.view.setDrawable
import au.com.raltalin.mobilex.radio.R
import au.com.raltalin.mobilex.radio.modules.common.models.FilterUiModel

/**
 * Adapter for radio filter
 */
class StationsAdapter(delegate: RecyclerUtils.Delegate<FilterUiModel>) : RecyclerUtils.Adapter<FilterUiModel>(delegate) {

    init {
        addHolderType(R.layout.viewholder_station, StationHolder::class.java)
    }

    fun update(item: FilterUiModel): Int? = update(item) { item.logoRes == it.logoRes }

    private class StationHolder(itemView: View) : RecyclerUtils.ViewHolder<FilterUiModel>(itemView) {
        /**
         * Null when the layout has no station_logo view, in which case onSet changes nothing.
         */
        private val logoView: ImageView? = itemView.findViewById(R.id.station_logo)

        /**
         * Selection switches both the tint and the background. A selected option uses neutral_0 on
         * tertiaryBackground; an unselected one uses tertiaryActionLabel on primaryBackground.
         */
        override fun onSet(context: Context, value: FilterUiModel) {
            super.onSet(context, value)
            val selected = value.selected

            logoView?.apply {
                val colourRes = if (selected) R.color.neutral_0 else R.color.tertiaryActionLabel
                val logoColour = getColour(context, colourRes)

                setDrawable(value.logoRes)
                ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(logoColour))
                setBackgroundResource(if (selected) R.color.tertiaryBackground else R.color.primaryBackground)
            }
        }

    }

}
