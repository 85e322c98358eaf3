package au.com.raltalin.mobilex.radio.modules.settings

import au.com.raltalin.mobilex.android.view.RecyclerUtils
import au.com.raltalin.mobilex.android.view.ViewType
import au.com.raltalin.mobilex.radio.R
import au.com.raltalin.mobilex.radio.modules.settings.model.SettingItem
import au.com.raltalin.mobilex.radio.widgets.viewholders.SettingHolder

/**
 * The settings as a list of rows; a row reports taps and switch changes through the callback.
 */
class SettingsAdapter(callback: ActionCallback?) : RecyclerUtils.Adapter<SettingItem>() {

    interface ActionCallback {
        fun onItemSelect(item: SettingItem?)
        fun onSwitchUpdate(item: SettingItem?, status: Boolean)
    }

    init {
        addHolderType(ViewType.SETTING, R.layout.viewholder_setting, SettingHolder::class.java)
            .parameter(ActionCallback::class.java, callback)
    }

    override fun getViewType(entity: SettingItem) = ViewType.SETTING
}
