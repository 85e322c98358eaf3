/*
 * SettingsWrapper builds the settings screen's sections on a background job and posts them through
 * the "sections" dispatch. Each change method writes to userData or the repositories and then
 * calls load again, so the posted list shows the new state. The theme rests on two stored values:
 * userData.theme and the selected option text, which themeOf combines into a UiTheme. The tap
 * count lives only in this instance, while developer mode, once on, is read back from userData.
 */
package au.com.raltalin.mobilex.radio.modules.settings

import au.com.raltalin.mobilex.coroutines.JobManager
import au.com.raltalin.mobilex.data.Endpoint
import au.com.raltalin.mobilex.foundation.res.localised
import au.com.raltalin.mobilex.foundation.utils.getAndroidContext
import au.com.raltalin.mobilex.messages.CloudMessages
import au.com.raltalin.mobilex.radio.data.KEY_ADOBE_ECID
import au.com.raltalin.mobilex.radio.data.KEY_ENVIRONMENT
import au.com.raltalin.mobilex.radio.data.Setting
import au.com.raltalin.mobilex.radio.data.endpoint
import au.com.raltalin.mobilex.radio.data.getOptionSelected
import au.com.raltalin.mobilex.radio.data.getStatus
import au.com.raltalin.mobilex.radio.data.isValidOnwardJourneys
import au.com.raltalin.mobilex.radio.data.setOptionSelected
import au.com.raltalin.mobilex.radio.data.setStatus
import au.com.raltalin.mobilex.radio.data.theme
import au.com.raltalin.mobilex.radio.deeplink.toggleTopic
import au.com.raltalin.mobilex.radio.modules.common.Param
import au.com.raltalin.mobilex.radio.modules.common.Wrapper
import au.com.raltalin.mobilex.radio.modules.settings.model.SectionItem
import au.com.raltalin.mobilex.radio.modules.settings.model.SettingItem
import au.com.raltalin.mobilex.radio.repository.user.UserRepository
import au.com.raltalin.mobilex.repo.model.config.Links
import au.com.raltalin.mobilex.repo.repository.config.ConfigRepository
import au.com.raltalin.mobilex.saw.pulse.Dispatch
import au.com.raltalin.mobilex.settings.UiTheme
import org.koin.core.component.inject
import java.net.URI

/**
 * Start and reset value of the tap count, and what countTap returns on the tap that turns
 * developer mode on.
 */
internal const val ACTIVATION_STEP_ZERO = 0

internal const val ACTIVATION_THRESHOLD_MIN = 1

/**
 * With MIN 1 and MAX 3, taps one to three return 3, 2 and 1, and the fourth tap returns 0 and
 * turns developer mode on.
 */
internal const val ACTIVATION_THRESHOLD_MAX = 3

/**
 * The settings and what each row changes: statuses in the user's data, notification topics with
 * the push service, the theme, the environment, and developer mode, turned on by tapping the
 * version row and remembered under Param.DEVELOPER_MODE_ACTIVATED.
 */
class SettingsWrapper : Wrapper() {

    private val userRepository: UserRepository by inject()
    private val configRepository: ConfigRepository by inject()
    private val cloudMessages: CloudMessages by inject()
    /**
     * Held in memory only, so a new wrapper starts counting from zero again.
     */
    private var taps = ACTIVATION_STEP_ZERO

    val sections: Dispatch<List<SectionItem>> get() = obtain("sections")

    val developerMode: Boolean get() = userData.getBool(Param.DEVELOPER_MODE_ACTIVATED)

    /**
     * Empty when there is no Android context; the same value fetches the app config and fills the
     * version row.
     */
    val version: String
        get() = getAndroidContext()?.run { packageManager.getPackageInfo(packageName, 0).versionName }.orEmpty()

    /**
     * Built again on each read, so it follows the current language; themeOf and load treat index 1
     * as the dark option, so the order matters.
     */
    private val themeOptions get() = listOf("theme_light".localised, "theme_dark".localised)

    /**
     * Builds the sections from the stored values, the followings and the app config's links.
     */
    fun load() = JobManager.executeBackgroundJob("SettingsWrapper_Load") {
        // An empty result makes the notifications builder below yield null, so that section is
        // left out.
        val followings = userRepository.getFollowings(developerMode).orEmpty()
        // Any failure while fetching the config becomes null links, which drops the More and
        // Support sections instead of failing the load.
        val links = runCatching { configRepository.getAppConfig(version)?.links }.getOrNull()
        val theme = userData.theme
        // A missing or blank stored option falls back to the one matching the stored theme, for
        // example Dark gives themeOptions[1], while Light and Default give themeOptions[0].
        val option = userData.getOptionSelected(Setting.SystemThemeOptions)?.ifBlank { null }
            ?: themeOptions[if (theme == UiTheme.Dark) 1 else 0]
        // listOfNotNull leaves out each section whose builder yields null; in Support, URI.resolve
        // joins each localised path onto the home URL, so a path starting with a slash replaces
        // the home URL's path.
        sections.postValue(listOfNotNull(
            SectionItem("section_general".localised, "ic_settings") +
                SettingItem(Setting.Language, "language_preferences".localised, iconRes = kArrow) +
                SettingItem(Setting.AutoPlay, "setting_auto_play".localised, "setting_auto_play_desc".localised,
                    _status = userData.getStatus(Setting.AutoPlay)),
            followings.takeIf { it.isNotEmpty() }?.fold(SectionItem("section_notifications".localised, "ic_notification")) { section, it ->
                section + SettingItem(Setting.Topic, it.title, "topic_${it.type.name.lowercase()}".localised,
                    _status = it.subscribed, id = it.topic, isContained = true, showDivider = false)
            },
            SectionItem("section_appearance".localised, "ic_settings") +
                SettingItem(Setting.SystemTheme, "setting_system_theme".localised, _status = theme == UiTheme.Default) +
                SettingItem(Setting.SystemThemeOptions, "", selectedOption = option, settingsItemOptions = themeOptions),
            links?.takeIf { it.isValidOnwardJourneys() }?.let {
                SectionItem("section_more".localised, "icon_link") +
                    link(Setting.SBSNews, it.playStoreSBSNewsUrl) + link(Setting.SBSOD, it.playStoreSBSODUrl) +
                    link(Setting.SBS, it.homeSBSUrl)
            },
            links?.homeSBSUrl?.let { home ->
                listOf(Setting.TechnicalIssue, Setting.Feedback, Setting.Complaints, Setting.Terms, Setting.Policy)
                    .fold(SectionItem("section_support".localised, "ic_mail")) { section, it ->
                        section + link(it, URI(home).resolve("url_${it.name.lowercase()}".localised).toString())
                    }
            },
            SectionItem(null) + SettingItem(Setting.Version, "setting_version".localised.replace("{VERSION}", version), showDivider = false),
            if (developerMode) SectionItem("section_developer".localised, "ic_settings") +
                SettingItem(Setting.Environment, "setting_environment".localised, userData.endpoint.label, iconRes = kArrow) +
                SettingItem(Setting.DeviceID, "setting_device_id".localised, userData.getString(KEY_ADOBE_ECID)) else null,
        ))
    }

    /**
     * The title key comes from the enum name, for example Setting.SBSNews reads "setting_sbsnews";
     * the URL travels in id and may be null.
     */
    private fun link(type: Setting, url: String?) =
        SettingItem(type, "setting_${type.name.lowercase()}".localised, iconRes = kArrow, id = url)

    /**
     * Stores a switch's new status and applies it, then lists the sections again.
     */
    fun setStatus(item: SettingItem, status: Boolean) {
        // The item is changed in place before the status is applied.
        item._status = status
        when (item.type) {
            // A topic's status goes to the push service and to the repository, and load runs from
            // setSubscribed's callback, hence the early return; with a null id nothing is stored
            // and control falls through to the load below.
            Setting.Topic -> item.id?.let { topic ->
                cloudMessages.toggleTopic(topic, status) {}
                userRepository.setSubscribed(topic, status) { load() }
                return
            }
            // Turning the switch off uses the stored option to choose between Light and Dark.
            Setting.SystemTheme -> setTheme(themeOf(status, userData.getOptionSelected(Setting.SystemThemeOptions)))
            else -> userData.setStatus(item.type, status)
        }
        load()
    }

    fun setOption(item: SettingItem, option: String) {
        userData.setOptionSelected(item.type, option)
        // Choosing an option always sets an explicit theme, so after the reload the device-theme
        // switch shows off, since the theme is no longer Default.
        if (item.type == Setting.SystemThemeOptions) setTheme(themeOf(false, option))
        load()
    }

    /**
     * The theme for the device-theme switch and the chosen option: the device's while the switch
     * is on, else dark for the dark option and light for any other.
     */
    fun themeOf(system: Boolean, option: String?): UiTheme = when {
        system -> UiTheme.Default
        option == themeOptions[1] -> UiTheme.Dark
        else -> UiTheme.Light
    }

    private fun setTheme(theme: UiTheme) {
        // Stored before it is applied, so the next load reads the new theme.
        userData.theme = theme
        applyUserTheme(theme)
    }

    /**
     * Counts a tap on the version row: the taps still needed, ACTIVATION_THRESHOLD_MAX down to
     * ACTIVATION_THRESHOLD_MIN, then ACTIVATION_STEP_ZERO on the tap that turns developer mode on.
     * Null once it is on.
     */
    fun countTap(): Int? {
        if (developerMode) return null
        // The count goes up before the check, so the first tap is counted as 1.
        if (++taps <= ACTIVATION_THRESHOLD_MAX) return ACTIVATION_THRESHOLD_MAX + ACTIVATION_THRESHOLD_MIN - taps
        taps = ACTIVATION_STEP_ZERO
        // Stored so developer mode stays on, and the reload adds the developer section.
        userData.setBool(true, Param.DEVELOPER_MODE_ACTIVATED)
        load()
        return ACTIVATION_STEP_ZERO
    }

    /**
     * Labels follow Endpoint's declaration order.
     */
    val environments: List<String> get() = Endpoint.entries.map { it.label }

    /**
     * Stored at once, since the app restarts right after.
     */
    fun setEnvironment(label: String) = userData.setStringSync(label, KEY_ENVIRONMENT)

    private companion object {
        // Icon for rows that open another screen or a link.
        const val kArrow = "ic_arrow_right"
    }
}
