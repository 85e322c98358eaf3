package au.com.raltalin.mobilex.radio.modules

import au.com.raltalin.mobilex.foundation.utils.ProxyApp
import au.com.raltalin.mobilex.radio.media.MediaAdapter
import au.com.raltalin.mobilex.radio.modules.common.Component
import au.com.raltalin.mobilex.radio.modules.common.Param
import au.com.raltalin.mobilex.radio.modules.program.ProgramActivity
import au.com.raltalin.mobilex.radio.modules.tracks.TracksActivity
import au.com.raltalin.mobilex.radio.repository.user.UserRepository
import au.com.raltalin.mobilex.radio.repository.user.model.Following
import au.com.raltalin.mobilex.radio.repository.user.model.followings
import au.com.raltalin.mobilex.repo.repository.config.ConfigRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The My Audio tab of the main screen, from the user's followings and history and the stub backend. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ProxyApp::class, qualifiers = "h5000dp")
class MyAudioTest : Screens() {

    @Test
    fun myAudioListsWhatIsFollowedAndPlayedAndOpensWhatIsTapped() {
        val koin = GlobalContext.get()
        val promo = runBlocking { koin.get<ConfigRepository>().getPromotion()!!.title }
        val empty = open(Component.Main)
        empty.waitForText("Latest episodes")
        assertTrue(empty.texts().containsAll(listOf("What you play shows here, so you can pick up where you left off.",
            "Follow programs to see here when they are on air.", "Follow podcasts to see their latest episodes here.")))
        assertTrue(empty.texts().any { promo in it })

        runBlocking {
            koin.get<UserRepository>().follow("Arabic News Daily".followings("arabic-news")!! +
                listOf(Following("SBS Arabic", "sbs-arabic-live", "talk1"), Following("SBS Arabic", "sbs-arabic-catchup", "talk1")))
        }
        val main = open(Component.Main)
        main.waitForText("Your podcasts")
        val texts = main.texts()
        listOf("Your live programs", "Your stations", "Latest catch-up", "Arabic News Daily #10", "Arabic News Daily Arabic")
            .forEach { text -> assertTrue(text, texts.any { text in it }) }
        assertTrue(texts.none { "Arabic News Daily #9" in it })

        main.tap("Arabic News Daily #12", toggle = true)
        assertEquals("Arabic News Daily #12", koin.get<MediaAdapter>().active?.title)
        // "view all": the whole list is kept for the list screen
        main.tap("Latest episodes")
        val list = shadowOf(main).nextStartedActivity
        assertEquals(TracksActivity::class.java.name, list.component?.className)
        assertTrue(list.getBooleanExtra(Param.EPISODES, false))
        main.tap("Arabic News Daily Arabic")
        val program = shadowOf(main).nextStartedActivity
        assertEquals(ProgramActivity::class.java.name to "arabic-news", program.component?.className to program.getStringExtra(Param.UUID))

        // a station played shows under continue listening
        main.tap("LIVE", toggle = true)
        assertEquals("talk1", koin.get<MediaAdapter>().active?.id)
        val again = open(Component.Main)
        again.waitForText("Your podcasts")
        assertTrue("LIVE" in again.texts()[again.texts().indexOf("Continue listening") + 1])
    }
}
