/*
 * Drives the main tabbed screen by observing the wrapper's tabs, selected tab, environment and
 * upgrade values and pushing each one to the scene. Clicks on tabs, settings and the upgrade
 * dialog buttons come back through the public methods, and tabIndex and upgrade carry state
 * between those callbacks.
 */
package au.com.raltalin.mobilex.radio.modules.main

import au.com.raltalin.mobilex.coroutines.JobManager
import au.com.raltalin.mobilex.foundation.res.localised
import au.com.raltalin.mobilex.foundation.utils.Manifest
import au.com.raltalin.mobilex.radio.modules.common.Actor
import au.com.raltalin.mobilex.radio.modules.common.Anim
import au.com.raltalin.mobilex.radio.modules.common.ClickSource
import au.com.raltalin.mobilex.radio.modules.common.Component
import au.com.raltalin.mobilex.repo.model.config.Upgrade
import kotlinx.coroutines.flow.collectLatest

class MainActor(
    scene: MainScene,
    private val wrapper: MainWrapper?,
) : Actor<MainScene>(scene, wrapper) {
    /**
     * Builds its own MainWrapper when the scene is the only argument.
     */
    @Suppress("Unused")
    constructor(scene: MainScene) : this(
        scene, MainWrapper()
    )

    private object JobName {
        const val ON_LOAD = "MainActor_OnLoad"
    }

    /**
     * Last clicked tab, copied into the wrapper's selectedTab before settings opens.
     */
    private var tabIndex = 0
    /**
     * Latest upgrade shown, read later by both dialog button handlers.
     */
    private var upgrade: Upgrade? = null
    /**
     * Click-source names by tab position, so index 2 is radio, the tab used for channel links.
     */
    private val tabNames = listOf("myAudio", "explore", "radio")

    override fun onLoad(params: Map<String, Any>) {
        super.onLoad(params)

        scene?.showSpinner()

        wrapper?.apply {
            tabs.observe(this@MainActor) { tabs ->
                scene?.showTabs(tabs)
                preProcess()
            }

            JobManager.executeUIJob(JobName.ON_LOAD) {
                determineInitialTab()

                // A non-blank param_channel_id forces tab 2 with the params on every emission;
                // otherwise the emitted position is shown without params, e.g. position 1 shows
                // explore.
                whichTab.collectLatest { position ->
                    val channelId = params["param_channel_id"] as? String
                    channelId?.takeIf { it.isNotBlank() }?.let {
                        showTab(2, params)
                    } ?: showTab(position, null)
                }
            }

            // The badge shows only when an environment name exists, using that name as its text.
            environment.let { scene?.setEnvironmentBadge(it != null, it) }
        }
    }

    override fun onActivate() {
        super.onActivate()

        // A forced upgrade makes the dialog non-cancelable, and a missing title or message becomes
        // empty text.
        wrapper?.upgrade?.observe(this) {
            // Upgrade prompts are ignored in debug builds
            it?.takeUnless { Manifest.isDebug() }?.let { upgrade ->
                this.upgrade = upgrade
                upgrade.config?.let { config ->
                    scene?.showUpgrade(
                        title = config.title ?: "",
                        message = config.message ?: "",
                        button1 = config.button1 ?: "button_okay".localised,
                        button2 = config.button2,
                        cancelable = !upgrade.force
                    )
                }
            }
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        wrapper?.saveStatus()
    }

    /**
     * Later channel links go straight to the scene's tab 2, skipping the toolbar icon step in
     * showTab.
     */
    override fun handleParams(params: Map<String, Any>) {
        super.handleParams(params)

        val channelId = params["param_channel_id"] as? String
        channelId?.takeIf { it.isNotBlank() }?.let {
            scene?.showTab(2, params)
        }
    }

    fun onTabClick(position: Int) {
        tabIndex = position
        showTab(position)
        // Positions beyond the three names still switch tabs but record no click source.
        tabNames.getOrNull(position)?.let {
            setClickSource(it, ClickSource.Type.menu, ClickSource.Placement.bottomMenu)
        }
    }

    fun onSettingsClick() {
        wrapper?.selectedTab = tabIndex
        scene?.navigate(
            Component.Settings,
            Component.Main,
            null,
            Anim.Push
        )
        setClickSource("setting", ClickSource.Type.setting, ClickSource.Placement.setting)
    }

    fun onPrimaryButtonClick() {
        upgrade?.let { it.storeUrl?.takeIf { url -> url.isNotBlank() } }?.let {
            scene?.launchStore(it)
        }
    }

    fun onSecondaryButtonClick() {
        upgrade?.let {
            // Only a forced upgrade closes the screen here.
            if (it.force) {
                scene?.dismiss()
            }
        }
    }


    private fun showTab(index: Int, params: Map<String, Any>? = null) {
        scene?.showIcon("ic_logo_toolbar")
        scene?.showTab(index, params)
    }
}
