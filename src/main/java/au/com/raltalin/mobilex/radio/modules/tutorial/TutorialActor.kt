/*
 * Runs a paged tutorial screen. When the scene loads it fetches the pages from the wrapper, then
 * keeps the current page index and the page count, and turns clicks into page moves, a settings
 * popup or dismissal. The current index changes only in onPageSelected, so the navigation buttons
 * ask the scene to show a page and rely on the scene reporting that selection back. Each selected
 * page also refreshes its navigation buttons and records an analytics screen, and action clicks
 * record a user interaction.
 */
package au.com.raltalin.mobilex.radio.modules.tutorial

import au.com.raltalin.mobilex.analytics.model.AnalyticsScreen
import au.com.raltalin.mobilex.radio.analytics.Screen
import au.com.raltalin.mobilex.radio.analytics.models.AnalyticsUserInteraction
import au.com.raltalin.mobilex.radio.domain.models.TutorialAction
import au.com.raltalin.mobilex.radio.modules.common.Actor
import au.com.raltalin.mobilex.radio.modules.common.ClickSource
import au.com.raltalin.mobilex.radio.modules.common.Component

import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class TutorialActor(
    scene: TutorialScene,
    private val wrapper: TutorialWrapper
) : Actor<TutorialScene>(scene, wrapper) {

    constructor(scene: TutorialScene) : this(
        scene,
        TutorialWrapper()
    )

    /**
     * Starts at 0 and is changed only by onPageSelected, so the pages and actions below use
     * whatever page the scene last reported.
     */
    private var currentPageIndex: Int = 0
    /**
     * Stays 0 until the first non-empty tutorial list arrives.
     */
    private var totalPages: Int = 0

    private fun hasCurrentIndexReachedTotal(): Boolean {
        // True only on the last page: with 4 pages, index 3 gives 3 + 1 == 4. While totalPages is
        // still 0 it stays false.
        return currentPageIndex + 1 == totalPages
    }

    override fun onLoad(params: Map<String, Any>) {
        super.onLoad(params = params)
        getTutorials()
    }

    fun onTutorialActioned() {
        // After the wrapper records the action for this page, the tutorials are fetched again so
        // the scene redraws them at the same index.
        wrapper?.actionTutorial(index = currentPageIndex) {
            getTutorials()
        }
    }

    fun onPageSelected(index: Int) {
        currentPageIndex = index
        wrapper?.let { wrapper ->
            wrapper.getNavigationButtons(index = index).observe(owner = this) { navigationButton ->
                scene?.updateButtons(uiModel = navigationButton ?: return@observe)
            }
            // The dynamic id is set only for a page whose action the wrapper already reports as
            // done, and is otherwise null.
            trackScreen(
                screen = Screen.Tutorial,
                analyticsId = wrapper.getScreenAnalyticsId(index = index),
                dynamicAnalyticsId = if (wrapper.isTutorialActioned(index = index)) {
                    Constants.TUTORIAL_ACTIONED_INDEX
                } else null
            )
        }
    }

    fun onLeftNavigationButtonClick() {
        // On the first page the left button does nothing.
        if (currentPageIndex > 0) {
            scene?.showPage(index = currentPageIndex - 1)
        }
    }

    fun onRightNavigationButtonClick() {
        // On the last page the right button ends the tutorial instead of moving past the end.
        if (hasCurrentIndexReachedTotal()) {
            dismissTutorial()
        } else {
            scene?.showPage(index = currentPageIndex + 1)
        }
    }

    fun onActionButtonClick() {
        wrapper?.let { wrapper ->
            wrapper.getAction(index = currentPageIndex)?.let { action ->
                when (action.type) {
                    TutorialAction.Type.ViewNextTutorial -> {
                        scene?.showPage(index = currentPageIndex + 1)
                    }
                    TutorialAction.Type.ViewSettings -> {
                        // This analytics screen is JSON-encoded into the popup payload so the
                        // settings screen can report itself as opened from this tutorial page.
                        val analyticsScreen = AnalyticsScreen(
                            assetType = "audio",
                            screen = "Tutorial",
                            screenId = wrapper.getScreenAnalyticsId(index = currentPageIndex),
                            dynamicId = Constants.TUTORIAL_ACTIONING_INDEX
                        )
                        // If the action has no destination, no popup is shown, but the click is
                        // still tracked below.
                        action.navigationDestination?.let { destination ->
                            scene?.showPopup(
                                destination = destination,
                                payload = mapOf(
                                    "param_in_tutorial" to true,
                                    "extra_analytics_screen_override" to Json.encodeToString(analyticsScreen),
                                )
                            )
                        }
                    }
                }
                // The click source and the interaction are recorded for both action types, after
                // the branch has run.
                setClickSource(
                    name = "feature button",
                    type = ClickSource.Type.onboardingFooter,
                    placement = ClickSource.Placement.onboardingFooter
                )
                trackUserInteraction(
                    analyticsUserInteraction = AnalyticsUserInteraction(
                        type = AnalyticsUserInteraction.Type.Onboarding,
                        item = action.type.analyticsName,
                        screen = wrapper.getScreenId(index = currentPageIndex).trim().lowercase()
                    )
                )
            }
        }
    }

    fun onCloseClick() {
        dismissTutorial()
    }

    private fun getTutorials() {
        wrapper?.getTutorials()?.observe(owner = this) {
            // An empty list is ignored, so the scene and totalPages keep their earlier values.
            val tutorials = it.takeIf { it.isNotEmpty() } ?: return@observe
            scene?.showTutorial(uiModel = tutorials, current = currentPageIndex)
            totalPages = tutorials.size
        }
    }

    private fun dismissTutorial() {
        // The tutorials are marked complete before the app moves to the main component and closes
        // this scene.
        wrapper?.completeTutorials()
        scene?.navigate(to = Component.Main, from = Component.Tutorial)
        scene?.dismiss()
    }

    private object Constants {
        const val TUTORIAL_ACTIONING_INDEX = "1"
        const val TUTORIAL_ACTIONED_INDEX = "2"
    }

}
