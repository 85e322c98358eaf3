/*
 * Drives AppAnalytics with one Adobe Edge tracker and one New Relic tracker, then reads the events
 * each tracker recorded. The stored ECID and the night mode are set first, so the events can carry
 * them. Page views aimed at the Adobe Edge type land only on that tracker, and the XDM payload of
 * the last one is checked for its page name, previous page, ECID and theme. A user interaction,
 * which takes no tracker type, is then checked on both trackers.
 */
package au.com.raltalin.mobilex.radio.analytics

import android.app.Application
import androidx.appcompat.app.AppCompatDelegate
import au.com.raltalin.mobilex.analytics.Tracker
import au.com.raltalin.mobilex.analytics.adobe.AdobeEdgeTracker
import au.com.raltalin.mobilex.analytics.model.AnalyticsScreen
import au.com.raltalin.mobilex.analytics.model.AnalyticsType
import au.com.raltalin.mobilex.analytics.model.XdmData
import au.com.raltalin.mobilex.analytics.newrelic.NewRelicTracker
import au.com.raltalin.mobilex.foundation.utils.AppProxy
import au.com.raltalin.mobilex.radio.analytics.models.AnalyticsUserInteraction
import au.com.raltalin.mobilex.radio.analytics.models.AppAnalyticsData
import au.com.raltalin.mobilex.userdata.UserData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Screen and interaction events reach the trackers with the app's data. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AppAnalyticsTest.App::class)
class AppAnalyticsTest {

    // AppDelegate is not in the build yet; the SDK only needs an AppProxy.Provider.
    class App : Application(), AppProxy.Provider {
        override val appProxy = AppProxy("radio")
    }

    /**
     * Builds a page-view event in the audio area; the id defaults to null, as for the player page.
     */
    private fun page(screen: String, id: String? = null) =
        AppAnalyticsData(AnalyticsType.PageView, AnalyticsScreen(Screen.AUDIO, screen, id))

    @Test
    fun screenAndInteractionEventsCarryTheAppsData() {
        UserData.shared.setStringSync("ecid-1", "key_adobe_ecid")
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        val adobe = AdobeEdgeTracker()
        val newRelic = NewRelicTracker()
        val analytics = AppAnalytics(adobe, newRelic)

        analytics.trackPage(page("Program", "News Hour"), Tracker.Type.AdobeEdge)
        analytics.trackPage(page("Player"), Tracker.Type.AdobeEdge)
        // The same screen again within a second is dropped.
        analytics.trackPage(page("Player"), Tracker.Type.AdobeEdge)

        // Two events, not three, because the repeated player page was dropped; New Relic got
        // nothing, since each page named only the Adobe Edge type.
        assertEquals(2, adobe.events.size)
        assertTrue(newRelic.events.isEmpty())
        val (name, xdm) = adobe.events.last()
        xdm as XdmData
        assertEquals("pageView", name)
        assertEquals("s:audio:player", xdm.web?.webPageDetails?.name)
        // The previous page is the earlier program page, with its id lower-cased and the space
        // made a hyphen, so "News Hour" becomes "news-hour".
        assertEquals("program:news-hour", xdm.web?.webReferrer?.custom?.previousPageName)
        assertEquals("ecid-1", xdm.sbsCustom.identification.ecid)
        assertEquals("Dark", xdm.environment.theme)

        analytics.trackUserInteraction(AnalyticsUserInteraction(AnalyticsUserInteraction.Type.Follow, "p1", "follow"))
        val interaction = adobe.events.last().second as XdmData
        assertEquals("follow", interaction.web?.webInteraction?.sbs?.name)
        // An interaction carries no page details, and New Relic records it under the last tracked
        // screen, "Player".
        assertEquals(null, interaction.web?.webPageDetails)
        assertEquals("userInteraction" to "Player", newRelic.events.single().let { it.first to it.second["screen.name"] })
    }
}
