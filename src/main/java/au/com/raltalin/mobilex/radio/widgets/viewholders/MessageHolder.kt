/*
 * Shows a message row: onSet accepts any value but writes text only when the value is a
 * MessageItem.
 */
package au.com.raltalin.mobilex.radio.widgets.viewholders

import android.content.Context
import android.view.View
import android.widget.TextView
import au.com.raltalin.mobilex.android.view.RecyclerUtils
import au.com.raltalin.mobilex.radio.R
import au.com.raltalin.mobilex.radio.modules.common.models.MessageItem

class MessageHolder(itemView: View) : RecyclerUtils.ViewHolder<Any>(itemView) {

    /**
     * Lazy, so the view lookup runs on first bind rather than at construction.
     */
    private val textViewMessage by lazy { itemView.findViewById<TextView>(R.id.text_view_message) }

    override fun onSet(context: Context, value: Any) {
        super.onSet(context, value)

        (value as? MessageItem)?.let {
            // Any other value type skips this, so a recycled row keeps its previous text.
            textViewMessage.text = it.message
        }
    }
}
