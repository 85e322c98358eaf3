/*
 * Lists languages plus an add row, sending row taps to an optional LanguageItem.Callback. Both
 * view types use LanguageHolder, with a Boolean constructor parameter telling them apart, and
 * getViewType chooses the type from each entity's isAdding flag. Language rows wire their delete
 * button to onDelete, while the add row makes the whole row call onSelect. The remove function
 * drops an entry by position and notifies the list.
 */
package au.com.raltalin.mobilex.radio.modules.languages

import android.content.Context
import android.view.View
import android.widget.TextView
import au.com.raltalin.mobilex.android.view.RecyclerUtils
import au.com.raltalin.mobilex.android.view.ViewType
import au.com.raltalin.mobilex.radio.R
import au.com.raltalin.mobilex.radio.modules.languages.model.LanguageItem

class LanguagesAdapter(
    callback: LanguageItem.Callback?
) : RecyclerUtils.Adapter<LanguageItem>() {

    init {
        // Holder constructor arguments: isAdding, then the callback.
        addHolderType(ViewType.LANGUAGE, R.layout.viewholder_language, LanguageHolder::class.java)
            .parameter(Boolean::class.java, false)
            .parameter(LanguageItem.Callback::class.java, callback)
        // Same holder class with isAdding true, so this row gets a whole-row click instead of a
        // delete button.
        addHolderType(ViewType.SETTING, R.layout.viewholder_add_language, LanguageHolder::class.java)
            .parameter(Boolean::class.java, true)
            .parameter(LanguageItem.Callback::class.java, callback)
    }

    override fun getViewType(entity: LanguageItem): ViewType {
        // Must only return view types registered in init, or no holder matches.
        return if (entity.isAdding) ViewType.SETTING else ViewType.LANGUAGE
    }

    fun remove(pos: Int) {
        // A position at or past the end is ignored: with 3 entries, pos 3 gives null and the
        // function returns.
        val maybePos = if (pos < this.entities.size) pos else null
        maybePos ?: return
        this.entities.removeAt(maybePos)
        // Notify after removing so the list's positions match the backing entities.
        notifyItemRemoved(maybePos)
    }

    class LanguageHolder(
        itemView: View,
        isAdding: Boolean,
        callback: LanguageItem.Callback? = null
    ) : RecyclerUtils.ViewHolder<LanguageItem>(itemView) {

        private val titleView: TextView? = itemView.findViewById(R.id.title_label)
        private val subtitleView: TextView? = itemView.findViewById(R.id.native_name)

        init {
            val deleteButton = itemView.findViewById<View>(R.id.action_view)
            // The listener reads entity when tapped, not when the holder is built, so it acts on
            // the item bound at that moment.
            deleteButton?.takeIf { !isAdding }?.setOnClickListener {
                callback?.onDelete(entity)
            }

            // Only the add row makes its whole itemView clickable.
            val clickableView = itemView.takeIf { isAdding }
            clickableView?.setOnClickListener {
                callback?.onSelect(entity)
            }
        }

        override fun onSet(context: Context, value: LanguageItem) {
            super.onSet(context, value)

            this.titleView?.text = value.title
            this.subtitleView?.text = value.subtitle
        }
    }
}
