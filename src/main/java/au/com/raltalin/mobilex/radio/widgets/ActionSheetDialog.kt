package au.com.raltalin.mobilex.radio.widgets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import au.com.raltalin.mobilex.android.getDrawableRes
import au.com.raltalin.mobilex.android.getString
import au.com.raltalin.mobilex.radio.databinding.FragmentActionSheetBinding
import au.com.raltalin.mobilex.radio.modules.common.models.MenuItem
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * A sheet that slides up with a title, a description and a list of options; a tap on an option
 * closes the sheet and hands the option's item to the callback.
 */
class ActionSheetDialog : BottomSheetDialogFragment() {

    private var title: String? = null
    private var desc: String? = null
    private var options: List<Option> = emptyList()
    private var host: FragmentManager? = null
    private var sheetTag: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentActionSheetBinding.inflate(inflater, container, false).apply {
            actionSheetTitle.showText(title)
            actionSheetDesc.showText(desc)
            recyclerView.adapter = OptionsAdapter.create { dismiss() }.apply { addEntities(options) }
        }.root

    /** Shows the sheet over the activity it was built for, under its tag. */
    fun show() {
        host?.let { show(it, sheetTag) }
    }

    private fun TextView.showText(value: String?) {
        text = value
        visibility = if (value.isNullOrBlank()) View.GONE else View.VISIBLE
    }

    class Builder(private val activity: FragmentActivity?, private val tag: String) {
        private val sheet = ActionSheetDialog()

        fun setTitle(title: String?) = apply { sheet.title = title }

        fun setDesc(desc: String?) = apply { sheet.desc = desc }

        /** Each item shows its named string and icon, with a check when it is the selected one. */
        fun addOptions(items: List<MenuItem>, callback: (MenuItem) -> Unit) = apply {
            sheet.options += items.map { item ->
                Option(
                    activity?.getDrawableRes(item.iconRes) ?: 0,
                    activity?.getString(item.nameRes) ?: item.nameRes,
                    { callback(item) },
                    item.selected
                )
            }
        }

        fun build() = sheet.also {
            it.host = activity?.supportFragmentManager
            it.sheetTag = tag
        }
    }
}
