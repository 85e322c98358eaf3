package au.com.raltalin.mobilex.radio.modules

import au.com.raltalin.mobilex.data.list
import au.com.raltalin.mobilex.data.serialize
import au.com.raltalin.mobilex.foundation.utils.ProxyApp
import au.com.raltalin.mobilex.radio.modules.common.Component
import au.com.raltalin.mobilex.radio.modules.common.Param
import au.com.raltalin.mobilex.repo.model.audio.Transcript
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Search, transcript and web link, each opened as navigation opens it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ProxyApp::class)
class DiscoverTest : Screens() {

    @Test
    fun searchCountsPodcastAndRadioMatchesFiltersThemAndOpensTheProgram() {
        val search = open(Component.Search, Param.KEYWORD to "arab")
        search.waitForText("PODCASTS (2)")
        // a podcast that carries a radio show is a radio match as well, so "all" counts it twice
        assertTrue(search.texts().containsAll(listOf("Podcasts (2)", "Radio (1)", "PODCASTS (2)", "RADIO (1)")))
        search.tap("Radio (1)")
        waitFor { "Arabic Kitchen" !in search.texts().joinToString() }
        search.tap("Arabic News Daily")
        val program = shadowOf(search).nextStartedActivity
        assertEquals(listOf("arabic-news", "Live"), listOf(Param.UUID, Param.BUTTON_TYPE).map { program.getStringExtra(it) })

        search.tap("arab", edit = "zzz")
        search.waitForText("No results found")
    }

    @Test
    fun transcriptShowsTheSpeakersRowsUnderItsTitle() {
        val rows = listOf(Transcript("Host", "Welcome to episode 3."), Transcript("Guest", "Glad to be here."))
        val screen = open(Component.Transcript, Param.TRANSCRIPT to rows.serialize(Transcript.serializer().list))
        screen.waitForText("Glad to be here.")
        assertTrue("Transcript" in screen.texts() && screen.texts().any { "Host" in it })
    }

    @Test
    fun webLinkOpensInATabAndTheScreenCloses() {
        val web = open(Component.Web, Param.WEB_URL to "https://example.com/story")
        assertEquals("https://example.com/story", shadowOf(web).nextStartedActivity.dataString)
        assertTrue(web.isFinishing)
        // no url: nothing opens, the screen stays
        val none = open(Component.Web)
        assertEquals(null, shadowOf(none).nextStartedActivity)
        assertFalse(none.isFinishing)
    }
}
