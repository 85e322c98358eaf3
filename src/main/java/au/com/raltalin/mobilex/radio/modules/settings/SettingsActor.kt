/*
 * Runs the settings screen. On load it shows the title and a spinner, observes the wrapper's
 * sections and then asks the wrapper to load them. Row taps branch on the setting's type: language
 * opens the picker, version counts taps toward developer mode, environment offers the environment
 * choices, device ID copies its description, and the link rows open their id as a web page. Switch
 * and option changes go straight to the wrapper.
 */
package au.com.raltalin.mobilex.radio.modules.settings

import au.com.raltalin.mobilex.foundation.res.localised
import au.com.raltalin.mobilex.radio.analytics.Screen
import au.com.raltalin.mobilex.radio.data.Setting
import au.com.raltalin.mobilex.radio.modules.common.Actor
import au.com.raltalin.mobilex.radio.modules.common.Component
import au.com.raltalin.mobilex.radio.modules.common.Param
import au.com.raltalin.mobilex.radio.modules.settings.model.SettingItem

class SettingsActor(scene: SettingsScene, private val wrapper: SettingsWrapper?) : Actor<SettingsScene>(scene, wrapper) {

    constructor(scene: SettingsScene) : this(scene, SettingsWrapper())

    override fun onLoad(params: Map<String, Any>) {
        super.onLoad(params)
        scene?.showTitle("title_settings".localised)
        scene?.showSpinner()
        // The observer is in place before load() is called, so the sections that load produces are
        // shown.
        wrapper?.sections?.observe(this) {
            scene?.hideSpinner()
            scene?.showSections(it)
        }
        wrapper?.load()
    }

    override fun onActivate() {
        super.onActivate()
        trackScreen(Screen.Settings)
    }

    fun onItemSelect(item: SettingItem) {
        when (item.type) {
            Setting.Language -> scene?.navigate(Component.LanguagePicker, Component.Settings)
            // countTap gives the taps still needed; at ACTIVATION_STEP_ZERO developer mode is
            // announced, otherwise the count replaces {STEPS}, so a count of 3 puts "3" in the
            // message.
            Setting.Version -> wrapper?.countTap()?.let { left ->
                scene?.showToast(
                    if (left == ACTIVATION_STEP_ZERO) "developer_mode_on".localised
                    else "developer_mode_steps".localised.replace("{STEPS}", left.toString())
                )
            }
            Setting.Environment -> wrapper?.environments?.let { scene?.showConfig(item.title, it) }
            Setting.DeviceID -> item.desc?.let { scene?.copyToBoard(it) }
            Setting.SBSNews, Setting.SBSOD, Setting.SBS, Setting.TechnicalIssue, Setting.Feedback,
            Setting.Complaints, Setting.Terms, Setting.Policy -> item.id?.let {
                scene?.navigate(Component.Web, Component.Settings, mapOf(Param.WEB_URL to it))
            }
            else -> {}
        }
    }

    fun onSwitchUpdate(item: SettingItem, status: Boolean) {
        wrapper?.setStatus(item, status)
    }

    fun onOptionSelected(item: SettingItem, option: String) {
        wrapper?.setOption(item, option)
    }

    /**
     * The chosen environment is stored and the app starts again on it.
     */
    fun onConfigSet(option: String) {
        wrapper?.setEnvironment(option)
        scene?.restart()
    }
}
