/*
 * Sends page views, user interactions and audio events through the base Analytics class, and keeps
 * track of the current screen so that actions carry it and pages carry the screen before it.
 * trackPage updates the current screen, the previous screen and a timestamp. trackUserInteraction
 * and trackAudioEvent read that state, so until a page is tracked they get a blank
 * AnalyticsScreen. Before data is sent, populateAppData adds theme and ECID values, and
 * toAppTrackerData builds a per-tracker form for Adobe Edge.
 */
package au.com.raltalin.mobilex.radio.analytics

import au.com.raltalin.mobilex.analytics.Analytics
import au.com.raltalin.mobilex.analytics.Identifier
import au.com.raltalin.mobilex.analytics.Tracker
import au.com.raltalin.mobilex.analytics.TrackerData
import au.com.raltalin.mobilex.analytics.model.AnalyticsData
import au.com.raltalin.mobilex.analytics.model.AnalyticsScreen
import au.com.raltalin.mobilex.analytics.model.AnalyticsType
import au.com.raltalin.mobilex.coroutines.JobManager
import au.com.raltalin.mobilex.foundation.utils.TimeUnit
import au.com.raltalin.mobilex.foundation.utils.currentMillis
import au.com.raltalin.mobilex.radio.analytics.models.AnalyticsAudioAttributes
import au.com.raltalin.mobilex.radio.analytics.models.AnalyticsUserInteraction
import au.com.raltalin.mobilex.radio.analytics.models.AppAdobeEdgeTrackerData
import au.com.raltalin.mobilex.radio.analytics.models.AppAnalyticsData
import au.com.raltalin.mobilex.settings.OsSettings
import au.com.raltalin.mobilex.settings.UiTheme
import au.com.raltalin.mobilex.userdata.UserData

class AppAnalytics(vararg trackers: Tracker) : Analytics(*trackers) {

    private val userData: UserData by lazy { UserData.shared }

    // Previous screen
    private var previousScreen: AnalyticsScreen? = null

    // Current screen
    private var currentScreen: AnalyticsScreen? = null

    // Timestamp of the last tracked page
    private var timestamp: Long = 0L

    /**
     * A repeat of the current screen's name within one second is dropped: the same name 400 ms
     * later returns early, but 2000 ms later it is tracked again. This name test is
     * case-sensitive, while the screen switch below ignores case.
     */
    override fun trackPage(data: AnalyticsData, source: Tracker.Type) {
        // Skip duplicate immediate calls
        if (data.common.screen.name == currentScreen?.name &&
            TimeUnit.MILLISECONDS.toSeconds(currentMillis - timestamp) < 1){
            return
        }

        data.common.screen.apply {
            // The previous and current screens only shift when the name changes, so a re-tracked
            // screen still reports the screen before it rather than itself.
            if (!name.equals(currentScreen?.name, true)) {
                previousScreen = currentScreen
                currentScreen = data.common.screen
            }
            previousScreenName = previousScreen?.name
        }

        timestamp = currentMillis
        super.trackPage(data, source)
    }

    fun trackUserInteraction(userInteraction: AnalyticsUserInteraction) {
        AnalyticsType.UserInteraction.run {
            AppAnalyticsData(
                type = this,
                screen = currentScreen ?: AnalyticsScreen(),
                userInteraction = userInteraction
            )
        }.also {
            trackAction(action = AnalyticsType.UserInteraction.eventName, data = it)
        }
    }

    fun trackAudioEvent(analyticsType: AnalyticsType, audioData: AnalyticsAudioAttributes){
        analyticsType.run {
            AppAnalyticsData(
                type = this,
                screen = currentScreen ?: AnalyticsScreen(),
                audio = audioData
            )
        }.also {
            trackAction(action = analyticsType.eventName, data = it)
        }
    }

    /**
     * Environment data is added before the ECID, and both steps cast to AppAnalyticsData, so any
     * other AnalyticsData type throws ClassCastException here.
     */
    override fun AnalyticsData.populateAppData(): AnalyticsData {
        return this
            .populateAppEnvironmentData()
            .populateEcidData()
    }

    private fun AnalyticsData.populateAppEnvironmentData(): AnalyticsData {
        (this as AppAnalyticsData).apply {
            // With no theme setting, the environment theme is left as it was.
            OsSettings.uiTheme?.let {
                this.common.environment.theme = if (it == UiTheme.Default) {
                    // If it's default then get dark mode bool and set it to Dark or Light
                    if (OsSettings.darkMode) UiTheme.Dark else UiTheme.Light
                } else it
            }
        }

        return this
    }

    private fun AnalyticsData.populateEcidData(): AnalyticsData {
        (this as AppAnalyticsData).apply {
            this.common.user.ecid = userData.getString("key_adobe_ecid", "")
        }

        return this
    }

    /**
     * Only Adobe Edge gets tracker data; other tracker types, or data that is not
     * AppAnalyticsData, give null.
     */
    override fun AnalyticsData.toAppTrackerData(tracker: Tracker): TrackerData? {
        var trackerData: TrackerData? = null

        (this as? AppAnalyticsData)?.let {
            trackerData = when (tracker.type) {
                Tracker.Type.AdobeEdge -> { AppAdobeEdgeTrackerData(it) }
                else -> null
            }
        }

        return trackerData
    }

    fun updateTracking(status: Boolean) {
        setIdentifier(isTrackingAllowed = status)
    }

    /**
     * The work runs as a named background job. The inner calls pass null where this method takes a
     * Boolean, so they reach the base class overload, asking for the Advert and Stable identifiers
     * when tracking is allowed and none otherwise.
     */
    fun setIdentifier(isTrackingAllowed: Boolean) {
        JobManager.executeBackgroundJob(
            name = JobName.SET_IDENTIFIER,
            job = {
                if (isTrackingAllowed) {
                    setIdentifier(null, Identifier.Advert, Identifier.Stable)
                } else {
                    setIdentifier(null)
                }
            }
        )
    }

    private object JobName {
        const val SET_IDENTIFIER = "AppAnalytics_SetIdentifier"
    }
}
