/*
 * Checks the app's start wiring and the base Actor and Wrapper classes that screens build on. The
 * first test registers the dependencies on the Robolectric application, then checks Koin, the
 * shared AppProxy and the uncaught exception handler. The second test ties a test actor to a
 * lifecycle it drives by hand. It then follows that actor through parameter merging, resume and
 * suspend, release, keyed dispatches, page tracking, episodes read back through LiveData, and the
 * user theme. Koin is stopped after each test because registration starts it globally.
 */
package au.com.raltalin.mobilex.radio.modules.common

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import au.com.raltalin.mobilex.analytics.Identifier
import au.com.raltalin.mobilex.analytics.Tracker
import au.com.raltalin.mobilex.analytics.TrackerData
import au.com.raltalin.mobilex.cache.Cache
import au.com.raltalin.mobilex.foundation.utils.Directory
import au.com.raltalin.mobilex.radio.analytics.AppAnalytics
import au.com.raltalin.mobilex.radio.analytics.models.AppAdobeEdgeTrackerData
import au.com.raltalin.mobilex.radio.analytics.models.AppAnalyticsData
import au.com.raltalin.mobilex.analytics.AdobeEcidProvider
import au.com.raltalin.mobilex.foundation.utils.AppProxy
import au.com.raltalin.mobilex.foundation.utils.ProxyApp
import au.com.raltalin.mobilex.messages.CloudMessages
import au.com.raltalin.mobilex.radio.analytics.Screen
import au.com.raltalin.mobilex.radio.app.DefaultExceptionHandler
import au.com.raltalin.mobilex.radio.app.Dependency
import au.com.raltalin.mobilex.radio.media.MediaAdapter
import au.com.raltalin.mobilex.radio.repository.user.UserRepository
import au.com.raltalin.mobilex.repo.model.audio.Episode
import au.com.raltalin.mobilex.saw.pulse.PulseDispatcher
import au.com.raltalin.mobilex.settings.UiTheme
import androidx.appcompat.app.AppCompatDelegate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.os.Looper

/** The start wiring and the rules every screen's actor and wrapper rest on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ProxyApp::class)
class CommonTest {

    /**
     * Records each lifecycle callback in call order, and makes the protected setTracks callable
     * from the test.
     */
    class TestWrapper : Wrapper() {
        val calls = mutableListOf<String>()
        override fun resume() { calls += "resume" }
        override fun suspend() { calls += "suspend" }
        override fun onRelease() { calls += "release" }
        fun store(repository: UserRepository, episodes: List<Episode>) = setTracks(repository, episodes)
    }

    /**
     * Built with a null first argument and the wrapper; it exposes trackScreen and setClickSource
     * to the test.
     */
    class TestActor(val wrapper: TestWrapper) : Actor<Scene>(null, wrapper) {
        fun open(screen: Screen, id: String?) = trackScreen(screen, id)
        fun tap(name: String) = setClickSource(name, ClickSource.Type.tab, ClickSource.Placement.menu)
    }

    @After
    fun stop() = stopKoin()

    @Test
    fun theAppStartsWithEveryPlatformObjectAndOneAppProxy() {
        // Starts Koin globally with the app's modules; stop() undoes this after the test.
        Dependency.register(RuntimeEnvironment.getApplication())
        val koin = GlobalContext.get()
        listOf(MediaAdapter::class, AdobeEcidProvider::class, CloudMessages::class, UserRepository::class)
            .forEach { assertNotNull(koin.get<Any>(it)) }
        // The test application is an AppProxy.Provider, and its proxy must be the very object held
        // in AppProxy.shared.
        val proxy = (RuntimeEnvironment.getApplication() as AppProxy.Provider).appProxy
        assertSame(proxy, AppProxy.shared)
        // The proxy's custom media adapter is the same instance that Koin hands out.
        assertSame(koin.get<MediaAdapter>(MediaAdapter::class), proxy.custom?.get("custom_media_adapter"))
        // Counts only the custom entries that hold a value; null values are left out.
        assertEquals(4, proxy.custom?.values?.filterNotNull()?.size)
        assertNotNull(proxy.delegate)
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() is DefaultExceptionHandler)
    }

    @Test
    fun actorsFollowTheirSceneAndReportTapsWithTheNextPage() {
        val pages = mutableListOf<AppAnalyticsData>()
        // The instance is not kept, yet the pages checked at the end still reach this tracker,
        // which stores each event's app data in order.
        AppAnalytics(object : Tracker {
            override val type = Tracker.Type.AdobeEdge
            override fun track(name: String, data: TrackerData) { pages += (data as AppAdobeEdgeTrackerData).appData }
            override fun startSession(data: TrackerData) = Unit
            override fun pauseSession() = Unit
            override fun setIdentifier(userId: String?, identifiers: Set<Identifier>) = Unit
        })
        val wrapper = TestWrapper()
        val actor = TestActor(wrapper)
        val scene = object : LifecycleOwner { override val lifecycle = LifecycleRegistry(this) }
        // Forwards the scene's lifecycle changes to the actor's pulse, which is what calls the
        // wrapper's resume and suspend.
        scene.lifecycle.addObserver(PulseDispatcher(actor.pulse))
        actor.perform(mapOf("a" to 1))
        actor.onParams(mapOf("b" to 2, "a" to 3))
        // onParams merges into the params set by perform, and the later value of a repeated key
        // wins: a goes from 1 to 3, and b is added.
        assertEquals(mapOf("a" to 3, "b" to 2), actor.params)
        // Moving up to RESUMED calls resume once; dropping back to CREATED calls suspend.
        scene.lifecycle.currentState = Lifecycle.State.RESUMED
        scene.lifecycle.currentState = Lifecycle.State.CREATED
        assertEquals(listOf("resume", "suspend"), wrapper.calls)
        wrapper.close()
        assertEquals("release", wrapper.calls.last())

        // A keyed dispatch is kept; its block runs on every call.
        var runs = 0
        assertSame(wrapper.obtain<Int>("k") { runs++ }, wrapper.obtain<Int>("k") { runs++ })
        assertEquals(2, runs)

        // The click source is reported with the next page only: the Explore page carries
        // "explore", and the Radio page after it carries none.
        actor.tap("explore")
        actor.open(Screen.Explore, "featured")
        actor.open(Screen.Radio, null)
        // A screen with an id reads as name:id, and one with a null id reads as the plain name.
        assertEquals(listOf("Explore:featured" to "explore", "Radio" to null),
            pages.map { it.common.screen.name to it.clickSource?.title })

        // The episodes a list stores are what the episode pop-up reads.
        val repository = UserRepository(Directory("user"), null, Cache(Directory("cache")))
        wrapper.store(repository, listOf(Episode("u1", name = "One")))
        var read: List<Episode>? = null
        wrapper.getTracks(repository).observeForever { read = it }
        // Polls up to 50 times, 20 ms apart (about a second), idling the main looper each time so
        // posted work runs; the check below fails if nothing arrived.
        repeat(50) { if (read == null) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() } }
        assertEquals("One", read?.single()?.name)

        // Dark maps to MODE_NIGHT_YES in the process-wide setting.
        wrapper.applyUserTheme(UiTheme.Dark)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }
}
