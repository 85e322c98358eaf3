package au.com.raltalin.mobilex.radio.modules.common

import au.com.raltalin.mobilex.analytics.Analytics
import au.com.raltalin.mobilex.analytics.Tracker
import au.com.raltalin.mobilex.analytics.model.AnalyticsScreen
import au.com.raltalin.mobilex.analytics.model.AnalyticsType
import au.com.raltalin.mobilex.radio.analytics.AppAnalytics
import au.com.raltalin.mobilex.radio.analytics.Screen
import au.com.raltalin.mobilex.radio.analytics.models.AnalyticsUserInteraction
import au.com.raltalin.mobilex.radio.analytics.models.AppAnalyticsData
import au.com.raltalin.mobilex.radio.analytics.models.ClickSourcePlacement
import au.com.raltalin.mobilex.radio.analytics.models.ClickSourceType

/**
 * The last tap, shared by every actor: a tap in one screen is reported with the page view of the
 * screen it opens.
 */
private val clickSource = ClickSource()

private val analytics: AppAnalytics? get() = Analytics.shared as? AppAnalytics

/**
 * The presenter of a screen: its scene shows what the actor hands it, its wrapper (held by the
 * scene's ViewModel) fetches the data. The wrapper resumes and suspends with the scene.
 */
abstract class Actor<S : Scene?>(
    scene: S?,
    wrapper: Wrapper? = null
) : au.com.raltalin.mobilex.saw.Actor<S>(scene) {

    protected val _wrapper: Wrapper? = wrapper

    override fun onActivate() {
        super.onActivate()
        _wrapper?.resume()
    }

    override fun onDismiss() {
        super.onDismiss()
        _wrapper?.suspend()
    }

    /**
     * New params for a running screen (a new Intent for its Activity, a tab shown again).
     */
    fun onParams(params: Map<String, Any>) {
        handleParams(params)
    }

    open fun onRefresh() {}

    open fun onNaviBack() {}

    open fun onPlayerResize(minimised: Boolean) {}

    /**
     * A page view of [screen] (e.g. "Tutorial:welcome:2" for its [analyticsId] and
     * [dynamicAnalyticsId]), with the click source set by the tap that opened it.
     */
    protected fun trackScreen(
        screen: Screen,
        analyticsId: String? = null,
        dynamicAnalyticsId: String? = null,
        url: String? = null
    ) {
        val page = AnalyticsScreen(Screen.AUDIO, screen.name, analyticsId, dynamicAnalyticsId, url)
        val source = clickSource.takeIf { it.isValid }?.mapToAnalytics()
        analytics?.trackPage(
            AppAnalyticsData(AnalyticsType.PageView, page, clickSource = source),
            Tracker.Type.AdobeEdge
        )
    }

    protected fun trackUserInteraction(analyticsUserInteraction: AnalyticsUserInteraction) {
        analytics?.trackUserInteraction(analyticsUserInteraction)
    }

    /**
     * What the user tapped; reported with the next page view. A blank name keeps the last one.
     */
    protected fun setClickSource(
        name: String?,
        type: ClickSourceType? = null,
        placement: ClickSourcePlacement? = null
    ) {
        clickSource.set(name ?: "", type, placement)
    }
}
