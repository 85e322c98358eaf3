/*
 * Binds Option values to rows and passes on taps. The delegate built by create first runs the base
 * selection handling, then the option's own action with the row position, and then the shared
 * onSelect callback. The init block registers the row layout with its holder class.
 */
package au.com.raltalin.mobilex.radio.widgets

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import au.com.raltalin.mobilex.android.getDrawable
import au.com.raltalin.mobilex.android.view.RecyclerUtils
import au.com.raltalin.mobilex.radio.R

class OptionsAdapter private constructor(
  delegate: RecyclerUtils.Delegate<Option>
) : RecyclerUtils.Adapter<Option>(delegate) {
  companion object {
    fun create(onSelect: (() -> Unit)? = null) = OptionsAdapter (object : RecyclerUtils.Delegate<Option> {
      override fun onEntitySelect(entity: Option, position: Int) {
        super.onEntitySelect(entity, position)
        entity.action?.invoke(position)
        onSelect?.invoke()
      }
    })
  }

  private class ViewHolder(itemView: View) : RecyclerUtils.ViewHolder<Option>(itemView) {
    private val iconView = itemView.findViewById<ImageView>(R.id.option_icon_view)
    private val textView = itemView.findViewById<TextView>(R.id.option_text_view)

    override fun onSet(context: Context, value: Option) {
      super.onSet(context, value)
      textView?.text = value.text

      // A zero resource means no icon. INVISIBLE hides the icon but keeps its space, so the text
      // stays aligned.
      value.drawableRes.takeIf { it != 0 }?.let { drawableRes ->
        iconView?.setImageDrawable(context.getDrawable(drawableRes, R.color.secondaryLabel))
        iconView?.visibility = View.VISIBLE
      } ?: run {
        iconView?.visibility = View.INVISIBLE
      }

      // Only a true flag gets past takeIf, so false or null keep the icon chosen above. With
      // drawableRes 0 and selected true, the icon is first hidden and then shown as a check mark.
      value.selected?.takeIf { it }?.let { selected ->
        iconView?.setImageDrawable(context.getDrawable(R.drawable.ic_check, R.color.themeColour))
        iconView?.visibility = if (selected) View.VISIBLE else View.INVISIBLE
      }
    }
  }

  init {
    addHolderType(R.layout.viewholder_option, ViewHolder::class.java)
  }
}
