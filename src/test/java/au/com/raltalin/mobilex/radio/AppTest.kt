package au.com.raltalin.mobilex.radio

import androidx.fragment.app.FragmentActivity
import au.com.raltalin.mobilex.radio.app.AppDelegate
import au.com.raltalin.mobilex.radio.modules.common.BaseActivity
import au.com.raltalin.mobilex.radio.modules.common.Component
import au.com.raltalin.mobilex.radio.modules.common.Param
import au.com.raltalin.mobilex.radio.modules.common.PopupFragment
import au.com.raltalin.mobilex.radio.modules.episode.EpisodeFragment
import au.com.raltalin.mobilex.radio.modules.main.MainActivity
import au.com.raltalin.mobilex.radio.modules.program.ProgramActivity
import au.com.raltalin.mobilex.radio.modules.tutorial.TutorialActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The app from its launcher on the stub backend: opening it, and the navigation it rests on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AppDelegate::class, qualifiers = "w411dp-h891dp")
class AppTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() = Host.backend()
    }

    private val host = Host()

    @After
    fun stop() = stopKoin()
    private val screens get() = host.stack.map { it.get().javaClass }

    /** The first run: the splash gives way to the tutorial, whose close ends on the main screen. */
    private fun firstRun() {
        host.launch()
        assertEquals(listOf(TutorialActivity::class.java), screens)
        assertTrue(host.tap("Close"))
        assertEquals(listOf(MainActivity::class.java), screens)
        while (host.stack.isNotEmpty()) host.stack.removeLast().pause().stop().destroy()
    }

    @Test
    fun openTheApp() {
        firstRun()
        host.launch()
        assertEquals(listOf(MainActivity::class.java), screens)
        assertTrue(host.screen().containsAll(listOf("My Audio", "Explore", "Radio")))
    }

    @Test
    fun aTappedNotificationOpensItsScreenOverMain() {
        firstRun()
        // Started cold from the notification, the program waits for the main screen to open over it.
        host.launch(mapOf(Param.UUID to "arabic-news"))
        assertEquals(listOf(MainActivity::class.java, ProgramActivity::class.java), screens)
        assertEquals("arabic-news", host.top.intent.getStringExtra(Param.UUID))

        // Episodes open as a pop-up over the screen that asks, with the payload as its arguments.
        (host.top as BaseActivity<*>).navigate(Component.Episode, null, mapOf(Param.UUID to "e1"), null)
        host.settle()
        val popup = (host.top as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<PopupFragment>().single()
        val episode = popup.childFragmentManager.fragments.single() as EpisodeFragment
        assertEquals("e1", episode.arguments?.getString(Param.UUID))
        assertEquals(listOf(MainActivity::class.java, ProgramActivity::class.java), screens)
    }
}
