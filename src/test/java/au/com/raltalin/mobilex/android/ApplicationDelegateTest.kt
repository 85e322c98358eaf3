/*
 * Runs two Robolectric activities under a TestApp built on ApplicationDelegate and checks
 * topActivity and the statuses passed to onStateUpdate. Each lifecycle step is taken in the order
 * Android uses, so the expected status list follows it: Foreground, Background, Foreground,
 * Background, then Terminate.
 */
package au.com.raltalin.mobilex.android

import android.app.Activity
import au.com.raltalin.mobilex.foundation.utils.AppProxy.Status
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The application follows its activities: the top one and the app's foreground status. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ApplicationDelegateTest.TestApp::class)
class ApplicationDelegateTest {

    class TestApp : ApplicationDelegate() {
        val statuses = mutableListOf<Pair<Activity?, Status>>()
        val top get() = topActivity

        override fun onStateUpdate(activity: Activity?, status: Status) {
            statuses += activity to status
        }
    }

    class First : Activity()
    class Second : Activity()

    @Test
    fun topActivityAndStatusFollowTheActivities() {
        val app = RuntimeEnvironment.getApplication() as TestApp
        val first = Robolectric.buildActivity(First::class.java).setup()
        assertSame(first.get(), app.top)
        /**
         * first is paused before second is set up and stopped only after it, as when one activity
         * opens another.
         */
        first.pause()
        val second = Robolectric.buildActivity(Second::class.java).setup()
        first.stop()
        assertSame(second.get(), app.top)
        // Moving between activities keeps the app in the foreground.
        assertEquals(listOf(first.get() to Status.Foreground), app.statuses)

        /**
         * With second destroyed and first already stopped, no activity is started. The test
         * expects a Background update naming second, while top falls back to first.
         */
        second.pause().stop().destroy()
        assertSame(first.get(), app.top)
        assertEquals(Status.Background, app.statuses.last().second)
        assertSame(second.get(), app.statuses.last().first)

        /**
         * restart and resume bring first back and add a Foreground; destroying it then leaves top
         * null.
         */
        first.restart().resume()
        first.pause().stop().destroy()
        assertNull(app.top)
        /**
         * Terminate is expected only from onTerminate, after the last Background.
         */
        app.onTerminate()
        assertEquals(listOf(Status.Foreground, Status.Background, Status.Foreground, Status.Background, Status.Terminate),
            app.statuses.map { it.second })
    }
}
