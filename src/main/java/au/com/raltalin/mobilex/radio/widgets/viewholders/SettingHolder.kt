/*
 * Binds a SettingItem to a settings row, setting its labels, divider, margin and padding by item
 * type and showing either an icon or a switch. The optional callback receives row clicks and
 * switch toggles, each reported with the currently bound entity. Every view lookup is nullable, so
 * a layout without a given view simply skips that part of the binding. The class is open, and
 * StorageHolder extends it by calling super.onSet before its own binding.
 */
package au.com.raltalin.mobilex.radio.widgets.viewholders

import android.content.Context
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import au.com.raltalin.mobilex.android.getDimension
import au.com.raltalin.mobilex.android.getDrawable
import au.com.raltalin.mobilex.android.view.RecyclerUtils
import au.com.raltalin.mobilex.radio.R
import au.com.raltalin.mobilex.radio.data.Setting
import au.com.raltalin.mobilex.radio.modules.settings.SettingsAdapter
import au.com.raltalin.mobilex.radio.modules.settings.model.SettingItem
import au.com.raltalin.mobilex.radio.widgets.apply
import au.com.raltalin.mobilex.radio.widgets.setStatus

open class SettingHolder(itemView: View, callback: SettingsAdapter.ActionCallback?): RecyclerUtils.ViewHolder<SettingItem>(itemView), CompoundButton.OnCheckedChangeListener {

    private val callback = callback
    private val container = itemView.findViewById<View?>(R.id.setting_layout)
    private val iconView: ImageView? = itemView.findViewById(R.id.indicator_icon)
    private val titleView: TextView? = itemView.findViewById(R.id.setting_title)
    private val descView: TextView? = itemView.findViewById(R.id.setting_desc)
    private val switchView: SwitchCompat? = itemView.findViewById(R.id.setting_switch)
    private val divider: View? = itemView.findViewById(R.id.divider_line)
    private val marginView: View? = itemView.findViewById(R.id.margin_view)
    private val messageView: TextView? = itemView.findViewById(R.id.setting_message)

    /**
     * The listener is attached only when a callback exists, and it reads entity when clicked, so
     * it always reports the item bound at that moment.
     */
    init {
        callback?.let { event ->
            itemView.setOnClickListener { event.onItemSelect(entity) } }
    }

    override fun onSet(context: Context, value: SettingItem) {
        super.onSet(context, value)
        value.title.let { title ->
            titleView?.let { label -> setLabel(label, title) } }
        value.message.let { msg ->
            messageView?.let { label -> setLabel(label, msg) } }
        value.desc.let { desc ->
            descView?.let { label -> setLabel(label, desc) } }
        // Topic and Version rows hide the divider, and only Topic rows show the extra margin view.
        divider?.visibility = if (value.type != Setting.Topic && value.type != Setting.Version) View.VISIBLE else View.GONE
        marginView?.visibility = if (value.type == Setting.Topic) View.VISIBLE else View.GONE

        container?.let { target ->
            val padding8dp = context.getDimension(R.dimen.spacing_medium)
            val padding4dp = context.getDimension(R.dimen.spacing_small)
            val padding2dp = context.getDimension(R.dimen.spacing_nano)
            // For Topic rows, the first row has no top padding and the last row gets medium bottom
            // padding instead of nano, so a lone Topic that is both first and last gets 0 on top
            // and medium below.
            if (value.type == Setting.Topic) {
                target.setPadding(padding8dp,
                    if (value.isFirst) 0 else padding4dp,
                    padding8dp,
                    if (value.isLast) padding8dp else padding2dp)
            } else {
                target.setPadding(padding8dp, padding4dp, padding8dp, padding2dp) }
        }

        // An icon wins over a switch. The switch appears only when there is no drawable and status
        // is non-null, and otherwise both are hidden, with the icon kept INVISIBLE so it still
        // takes up space.
        val icon = context.getDrawable(value.iconRes)
        icon?.let { drawable ->
            iconView?.visibility = View.VISIBLE
            iconView?.setImageDrawable(drawable)
            switchView?.visibility = View.GONE
        } ?: value.status?.let { status ->
            switchView?.visibility = View.VISIBLE
            // This holder is handed to setStatus as the listener argument.
            switchView?.setStatus(status, this)
            iconView?.visibility = View.INVISIBLE
        } ?: run {
            iconView?.visibility = View.INVISIBLE
            switchView?.visibility = View.GONE
        }
    }

    /**
     * Forwards the toggle together with the bound entity; nothing is sent without a callback.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        callback?.onSwitchUpdate(entity, isChecked) }

    private fun getLabel(label: TextView): CharSequence? = label.text
    /**
     * Null or blank text hides the label through apply(View.GONE), and any other text is shown and
     * made visible.
     */
    private fun setLabel(label: TextView, value: CharSequence?) {
        value?.takeUnless { it.isNullOrBlank() }?.let { msg ->
            label.let { ref ->
                ref.text = msg
                ref.visibility = View.VISIBLE
            } } ?: label.apply(View.GONE)
    }

}
