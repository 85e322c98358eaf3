/*
 * Binds a header of two tabs from a TabsItem and ignores other values. The primary tab is always
 * configured; the secondary appears only when secondaryTitle is non-null, with the active flag
 * opposite to the primary's. Each bind installs click listeners that first flip both tabs locally
 * through toggleActiveState and then notify the callback, so the highlight changes without waiting
 * for a rebind.
 */
package au.com.raltalin.mobilex.radio.widgets.viewholders

import android.content.Context
import android.view.View
import au.com.raltalin.mobilex.android.view.RecyclerUtils
import au.com.raltalin.mobilex.radio.R
import au.com.raltalin.mobilex.radio.modules.common.models.TabsItem
import au.com.raltalin.mobilex.radio.widgets.TabView

class TabsHolder(
    itemView: View,
    val callback: Callback? = null
) : RecyclerUtils.ViewHolder<Any>(itemView) {

    interface Callback {
        fun onPrimaryTabClicked()
        fun onSecondaryTabClicked()
    }

    /**
     * These are declared non-null, so a layout missing either id throws when the holder is
     * constructed.
     */
    private val tabPrimary: TabView = itemView.findViewById(R.id.tab_primary)
    private val tabSecondary: TabView = itemView.findViewById(R.id.tab_secondary)

    override fun onSet(context: Context, value: Any) {
        super.onSet(context, value)

        (value as? TabsItem)?.let { item ->

            tabPrimary.apply {
                label = item.primaryTitle
                isActive = item.isPrimaryActive
                // Set on every bind, replacing the previous listener.
                setOnClickListener {
                    // Update both tabs right away so only one is active
                    toggleActiveState(true)
                    callback?.onPrimaryTabClicked()
                }
            }

            val secondaryTitle = item.secondaryTitle
            if (secondaryTitle != null) {
                tabSecondary.apply {
                    visibility = View.VISIBLE
                    label = secondaryTitle
                    // For example, isPrimaryActive = true leaves the secondary tab inactive.
                    isActive = !item.isPrimaryActive
                    setOnClickListener {
                        // Update both tabs right away so only one is active
                        toggleActiveState(false)
                        callback?.onSecondaryTabClicked()
                    }
                }
            } else {
                tabSecondary.visibility = View.GONE
            }
        }
    }

    /**
     * Sets both flags together so exactly one of the two tabs is active.
     */
    private fun toggleActiveState(isPrimary: Boolean) {
        tabPrimary.isActive = isPrimary
        tabSecondary.isActive = !isPrimary
    }
}
