package au.com.raltalin.mobilex.radio.modules.main

import au.com.raltalin.mobilex.coroutines.JobManager
import au.com.raltalin.mobilex.data.Endpoint
import au.com.raltalin.mobilex.data.serialize
import au.com.raltalin.mobilex.foundation.res.localised
import au.com.raltalin.mobilex.foundation.utils.getAndroidContext
import au.com.raltalin.mobilex.radio.data.KEY_APP_CONFIG
import au.com.raltalin.mobilex.radio.data.endpoint
import au.com.raltalin.mobilex.radio.media.MediaAdapter
import au.com.raltalin.mobilex.radio.modules.common.Component
import au.com.raltalin.mobilex.radio.modules.common.Wrapper
import au.com.raltalin.mobilex.radio.modules.main.model.TabUiModel
import au.com.raltalin.mobilex.repo.model.config.AppConfig
import au.com.raltalin.mobilex.repo.model.config.Upgrade
import au.com.raltalin.mobilex.repo.repository.config.ConfigRepository
import au.com.raltalin.mobilex.saw.pulse.Dispatch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import org.koin.core.component.inject

/**
 * The main screen's tabs (My Audio, Explore, Radio), the tab to show, the environment in use and
 * the app config with its upgrade prompt.
 */
class MainWrapper : Wrapper() {

    private val configRepository: ConfigRepository? by inject()
    private val mediaAdapter: MediaAdapter? by inject()
    private val tab = MutableSharedFlow<Int>(replay = 1)

    /**
     * The tab shown when the screen comes back (e.g. recreated after a theme change in Settings).
     */
    var selectedTab = 0

    val tabs get() = obtain<List<TabUiModel>>("tabs") {
        it.value = listOf(
            TabUiModel(Component.Mine, "my_audio".localised, "ic_favourite"),
            TabUiModel(Component.Explore, "explore".localised, "ic_search"),
            TabUiModel(Component.Radio, "radio".localised, "ic_mic"),
        )
    }

    val whichTab: Flow<Int> get() = tab

    /**
     * The environment's label outside production, for the badge.
     */
    val environment get() = userData.endpoint.takeIf { it != Endpoint.PROD }?.label

    val upgrade get() = obtain<Upgrade?>("upgrade")

    suspend fun determineInitialTab() = tab.emit(selectedTab)

    /**
     * Fetches the app config for this version: stored for the screens that read its links, its
     * upgrade handed on.
     */
    fun preProcess() {
        JobManager.executeUIJob("MainWrapper_PreProcess") {
            val version = getAndroidContext()?.run { packageManager.getPackageInfo(packageName, 0).versionName }
            val config = configRepository?.getAppConfig(version.orEmpty()) ?: return@executeUIJob
            userData.setString(config.serialize(AppConfig.serializer()), KEY_APP_CONFIG)
            upgrade.value = config.upgrade
        }
    }

    /**
     * Keeps the play queue, so it is there after the app is gone.
     */
    fun saveStatus() {
        mediaAdapter?.saveStatus()
    }
}
