/*
 * Drives the main screen's My Audio tab against the stub backend, first with no followings, to
 * check the empty panels and the promotion, and then after following a podcast and two live
 * topics. The helpers flatten the Compose semantics trees under the window's view roots. They
 * scroll the tab's lazy list by index through its ScrollToIndex action and read what is then shown
 * with Screens.texts. Taps go through Screens.tap, and their effects are read from Koin's
 * MediaAdapter and from the intents Robolectric records as started. Each open(Component.Main)
 * builds a fresh activity, so later screens see the followings and history made before them.
 */
package au.com.raltalin.mobilex.radio.modules

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.viewpager2.widget.ViewPager2
import au.com.raltalin.mobilex.foundation.utils.ProxyApp
import au.com.raltalin.mobilex.radio.R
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
@Config(application = ProxyApp::class, qualifiers = "w411dp-h891dp")
class MyAudioTest : Screens() {

    /**
     * Walks the tree depth first, each parent before its children.
     */
    private fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }

    /**
     * A ViewRootForTest ends the descent at that view. A view that is neither a root nor a group
     * gives an empty list.
     */
    private fun roots(v: View): List<ViewRootForTest> = (v as? ViewRootForTest)?.let { listOf(it) }
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { roots(g.getChildAt(it)) } }.orEmpty()

    /** Scrolls My Audio's list to its section at [index] and gives the texts then shown. */
    private fun Activity.section(index: Int): List<String> {
        // The first page of the main screen's tabs.
        val tab = roots(window.decorView).map { nodes(it.semanticsOwner.rootSemanticsNode) }
            .first { it.any { n -> SemanticsActions.ScrollToIndex in n.config } }
        // The first node holding ScrollToIndex is taken as the tab's list. The index counts list
        // items, not pixels, and the `!!` throws if the action carries no lambda.
        tab.first { SemanticsActions.ScrollToIndex in it.config }.config[SemanticsActions.ScrollToIndex].action!!.invoke(index)
        // A condition that is already true still gives one 50 ms looper idle and a Compose layout
        // pass, so the scrolled items are composed before they are read.
        waitFor { true }
        return texts()
    }

    @Test
    fun myAudioListsWhatIsFollowedAndPlayedAndOpensWhatIsTapped() {
        val koin = GlobalContext.get()
        // The `!!` fails the test if the stub backend gives no promotion.
        val promo = runBlocking { koin.get<ConfigRepository>().getPromotion()!!.title }
        val empty = open(Component.Main)
        empty.waitForText("Continue listening")
        // The lazy list composes only items near the viewport, so each section is scrolled to in
        // turn and all their texts are pooled.
        val panels = (0..3).flatMap { empty.section(it) }
        assertTrue(panels.containsAll(listOf("What you play shows here, so you can pick up where you left off.",
            "Follow programs to see here when they are on air.", "Follow podcasts to see their latest episodes here.")))
        assertTrue(panels.any { promo in it })

        runBlocking {
            // The `!!` fails if followings gives null. Both added entries carry talk1, the station
            // played further on.
            koin.get<UserRepository>().follow("Arabic News Daily".followings("arabic-news")!! +
                listOf(Following("Arabic Radio", "sbs-arabic-live", "talk1"), Following("Arabic Radio", "sbs-arabic-catchup", "talk1")))
        }
        val main = open(Component.Main)
        main.waitForText("Your live programs")
        // A text counts if it appears in any of the scrolled sections.
        val texts = (2..6).flatMap { main.section(it) }
        listOf("Your stations", "Latest catch-up", "Arabic News Daily #10", "Your podcasts", "Arabic News Daily Arabic")
            .forEach { text -> assertTrue(text, texts.any { text in it }) }
        // Episode #10 is listed but #9 is not, so the catch-up row is cut short.
        assertTrue(texts.none { "Arabic News Daily #9" in it })

        // Scrolling back puts the episode into the semantics tree, since tap only finds nodes that
        // are currently composed.
        main.section(4)
        // With toggle, tap clicks the first node under the match that has a ToggleableState, which
        // is the play button rather than the row.
        main.tap("Arabic News Daily #12", toggle = true)
        assertEquals("Arabic News Daily #12", koin.get<MediaAdapter>().active?.title)
        // "view all": the whole list is kept for the list screen
        main.tap("Latest episodes")
        // nextStartedActivity pops the recorded intent, so the next call sees the one after it.
        // The screen itself is never built.
        val list = shadowOf(main).nextStartedActivity
        assertEquals(TracksActivity::class.java.name, list.component?.className)
        assertTrue(list.getBooleanExtra(Param.EPISODES, false))
        main.section(6)
        main.tap("Arabic News Daily Arabic")
        val program = shadowOf(main).nextStartedActivity
        assertEquals(ProgramActivity::class.java.name to "arabic-news", program.component?.className to program.getStringExtra(Param.UUID))

        // a station plays, and opens the Radio tab; played, it shows under continue listening
        main.section(3)
        main.tap("LIVE", toggle = true)
        assertEquals("talk1", koin.get<MediaAdapter>().active?.id)
        main.tap("LIVE")
        // Tapping the card itself, not its toggle, moves the main pager to page 2.
        waitFor { main.findViewById<ViewPager2>(R.id.view_pager).currentItem == 2 }
        val again = open(Component.Main)
        again.waitForText("Continue listening")
        // The first text after the heading is taken as the first continue-listening item.
        assertTrue("LIVE" in again.texts()[again.texts().indexOf("Continue listening") + 1])
    }
}
