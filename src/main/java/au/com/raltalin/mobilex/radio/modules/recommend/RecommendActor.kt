/*
 * Drives the get-started recommendations screen. On load it fetches and lists the recommendations
 * and records the screen view. Taps toggle an item in the wrapper's selections and redraw that
 * item. Finish follows the selections before dismissing, while discard dismisses without following
 * anything.
 */
package au.com.raltalin.mobilex.radio.modules.recommend

import au.com.raltalin.mobilex.radio.analytics.Screen
import au.com.raltalin.mobilex.radio.modules.common.Actor
import au.com.raltalin.mobilex.radio.modules.common.ClickSource
import au.com.raltalin.mobilex.radio.modules.recommend.model.RecommendItem

/**
 * "Get started": recommendations for the user's languages; taps choose them, Finish follows the
 * choices and closes.
 */
class RecommendActor(
    scene: RecommendScene,
    private val wrapper: RecommendWrapper?
) : Actor<RecommendScene>(scene, wrapper) {

    override fun onLoad(params: Map<String, Any>) {
        super.onLoad(params)
        onRefresh()
        trackScreen(Screen.Recommend)
    }

    override fun onRefresh() {
        scene?.showSpinner()
        // A fresh Dispatch is observed on each refresh, and its value hides the spinner and
        // replaces the list.
        wrapper?.getRecommends()?.observe(this) {
            scene?.hideSpinner()
            scene?.showRecommends(it)
        }
    }

    fun onItemClick(item: RecommendItem) {
        wrapper?.toggle(item)
        scene?.update(item)
    }

    fun onFinishClick() {
        setClickSource(ClickSource.Title.Finish)
        wrapper?.followSelections()
        scene?.dismiss()
    }

    fun onDiscard() {
        scene?.dismiss()
    }
}
