package au.com.raltalin.mobilex.radio.deeplink

import android.net.Uri
import au.com.raltalin.mobilex.radio.Host
import au.com.raltalin.mobilex.radio.app.AppDelegate
import au.com.raltalin.mobilex.radio.modules.common.Param
import au.com.raltalin.mobilex.radio.modules.main.MainActivity
import au.com.raltalin.mobilex.radio.modules.program.ProgramActivity
import au.com.raltalin.mobilex.radio.modules.radio.RadioFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Links and notification targets, opened from the app's start and over a running screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AppDelegate::class, qualifiers = "w411dp-h891dp")
class DeeplinkTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() = Host.backend()
    }

    private val host = Host()
    private val screens get() = host.stack.map { it.get().javaClass }

    @After
    fun stop() = stopKoin()

    private fun start(payload: Map<String, Any>) {
        while (host.stack.isNotEmpty()) host.stack.removeLast().pause().stop().destroy()
        host.launch(payload)
    }

    /** A channel opens the Radio tab on its station, a web page goes to the browser over Main. */
    @Test
    fun eachTargetOpensItsScreenFromTheStart() {
        host.firstRun()
        start(mapOf(Param.CHANNEL_ID to "pop"))
        assertEquals(listOf(MainActivity::class.java), screens)
        // The station the Radio tab shows as selected.
        val radio = (host.top as MainActivity).supportFragmentManager.fragments.filterIsInstance<RadioFragment>().single()
        assertEquals("pop", radio.stationsFilterUiModelList.single { it.selected }.channel?.id)
        assertTrue("Radio" in host.selected())

        start(mapOf(Param.WEB_URL to "https://example.org/news"))
        assertEquals(listOf(MainActivity::class.java), screens)
        assertEquals(Uri.parse("https://example.org/news"), host.outside.single().data)

        // A payload that names no screen opens home.
        start(mapOf("param_unknown" to "x"))
        assertEquals(listOf(MainActivity::class.java), screens)
        assertTrue("My Audio" in host.selected())
    }

    /**
     * Over a running screen a target opens at once, and home closes what is above Main; from a
     * splash started over Main (a notification the system showed while the app was in the
     * background) it opens once Main is back.
     */
    @Test
    fun aTargetOpensOverTheRunningMainScreen() {
        host.firstRun()
        host.launch()
        val main = host.top
        Deeplink().interpret(mapOf(Param.UUID to "arabic-news"))
        host.settle()
        assertEquals(listOf(MainActivity::class.java, ProgramActivity::class.java), screens)
        assertSame(main, host.stack.first().get())

        Deeplink().interpret(mapOf("google.message_id" to "m1"))
        host.settle()
        assertEquals(listOf(MainActivity::class.java), screens)

        host.launch(mapOf(Param.UUID to "arabic-news"))
        assertEquals(listOf(MainActivity::class.java, ProgramActivity::class.java), screens)
        assertSame(main, host.stack.first().get())
    }
}
