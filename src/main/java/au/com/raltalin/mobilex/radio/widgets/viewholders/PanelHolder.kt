/*
 * Binds a panel model to a list row by putting its icon resource into the image view and its text
 * into the label. If either view is missing from the inflated layout, that part is skipped.
 */
package au.com.raltalin.mobilex.radio.widgets.viewholders

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import au.com.raltalin.mobilex.android.view.RecyclerUtils
import au.com.raltalin.mobilex.android.view.setDrawable
import au.com.raltalin.mobilex.radio.R
import au.com.raltalin.mobilex.radio.modules.mine.models.PanelUiModel

class PanelHolder(
    itemView: View,
) : RecyclerUtils.ViewHolder<PanelUiModel>(itemView) {

    private val iconView: ImageView? = itemView.findViewById(R.id.panel_icon)
    private val textView: TextView? = itemView.findViewById(R.id.panel_text)

    override fun onSet(
        context: Context,
        value: PanelUiModel
    ) {
        super.onSet(context, value)
        iconView?.setDrawable(value.iconRes)
        textView?.text = value.text
    }
}
