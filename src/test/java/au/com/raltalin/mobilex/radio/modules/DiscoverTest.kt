/*
 * Opens the discovery screens the way navigation does, with a Component and Param extras, and
 * drives them by their visible text. The helpers open, tap, waitForText and texts read and act on
 * the view tree, while nextStartedActivity shows where a tap leads without running that screen.
 * User state lives in UserData.shared and in the UserRepository from Koin's GlobalContext. Tests
 * set it before opening a screen and read it afterwards. The h5000dp qualifier gives a 5000dp-tall
 * screen, so more of each list is laid out at once.
 */
package au.com.raltalin.mobilex.radio.modules

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import au.com.raltalin.mobilex.data.list
import au.com.raltalin.mobilex.data.serialize
import au.com.raltalin.mobilex.foundation.utils.ProxyApp
import au.com.raltalin.mobilex.radio.R
import au.com.raltalin.mobilex.radio.data.KEY_SELECTIONS
import au.com.raltalin.mobilex.radio.media.MediaAdapter
import au.com.raltalin.mobilex.radio.modules.common.Component
import au.com.raltalin.mobilex.radio.modules.common.Param
import au.com.raltalin.mobilex.radio.modules.common.PopupFragment
import au.com.raltalin.mobilex.radio.modules.program.ProgramActivity
import au.com.raltalin.mobilex.radio.modules.web.WebActivity
import au.com.raltalin.mobilex.radio.repository.user.UserRepository
import au.com.raltalin.mobilex.radio.repository.user.model.ContentType
import au.com.raltalin.mobilex.radio.repository.user.model.followings
import au.com.raltalin.mobilex.radio.widgets.ActionSheetDialog
import au.com.raltalin.mobilex.repo.model.audio.Show
import au.com.raltalin.mobilex.repo.model.audio.Transcript
import au.com.raltalin.mobilex.userdata.UserData
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Program page, follow, search, transcript and web link, each opened as navigation opens it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ProxyApp::class, qualifiers = "h5000dp")
class DiscoverTest : Screens() {

    @Test
    fun exploreShowsFeaturedLiveAndFilteredPodcastsAndThePickerChangesTheFilters() {
        // The user's languages are saved before Main opens, so Explore builds its sections for ar
        // and el.
        UserData.shared.saveCodes(KEY_SELECTIONS, listOf("ar", "el"), true)
        val main = open(Component.Main)
        // Index 1 is the second tab, the one whose content this test checks.
        main.findViewById<TabLayout>(R.id.tab_layout)!!.getTabAt(1)!!.select()
        main.waitForText("Arabic Kitchen")
        // the user's languages: one of theirs is always on air on Radio One
        assertTrue(main.texts().containsAll(listOf("Featured podcasts", "Live in your language", "Arabic", "Greek", "More languages")))
        assertTrue(main.texts().any { "LIVE Radio One" in it })
        main.tap("Greek")
        main.waitForText("Greek Life")
        main.tap("Greek Life")
        assertEquals("greek-life", shadowOf(main).nextStartedActivity.getStringExtra(Param.UUID))
        // a language ticked and unticked in filter mode leaves the user's languages as they are
        main.tap("More languages")
        // Two taps tick Hindi and then untick it.
        main.tap("Hindi")
        main.tap("Hindi")
        waitFor { main.texts().none { "Hindi" in it } }
        assertEquals(listOf("ar", "el"), UserData.shared.languageCodes(KEY_SELECTIONS))
        // the picker in filter mode: its choice becomes the filters
        main.tap("More languages")
        main.tap("Hindi")
        main.waitForText("Hindi Film Talk")
        assertFalse("Greek" in main.texts())
        // edit types into the field found by that text, and the search then opens as its own
        // activity carrying the keyword.
        main.tap("Search stations and podcasts", edit = "talk")
        assertEquals("talk", shadowOf(main).nextStartedActivity.getStringExtra(Param.KEYWORD))
    }

    @Test
    fun programPageShowsItsIntroAndListsPagesEpisodesAndPlaysFromTheList() {
        val page = open(Component.Program, Param.UUID to "arabic-news", Param.PROGRAM_NAME to "Arabic News Daily")
        page.waitForText("Episode 12 of")
        waitFor { page.texts().containsAll(listOf("Arabic News Daily", "Podcasts", "Catch-up", "LIVE", "Follow", "You may also like")) }
        // the related podcasts, in its language
        assertEquals(listOf("Arabic Kitchen"), (page as ProgramActivity).podcastItemsList.map { it.name })
        // ten episodes a page; the second is short, so it is the last
        assertFalse(page.texts().any { "Episode 2 of" in it })
        // The first page shows ten of twelve, Episode 12 down to Episode 3. View more loads the
        // remaining two, and the button then goes away.
        page.tap("View more")
        page.waitForText("Episode 1 of")
        waitFor { "View more" !in page.texts() }
        page.tap("Episode 12 of", toggle = true)
        // Once playback starts, the player stub view is gone from the page, and the shared
        // MediaAdapter reports episode 12 as active.
        waitFor { page.findViewById<View>(R.id.player_stub_id) == null }
        assertEquals("Arabic News Daily #12", GlobalContext.get().get<MediaAdapter>().active?.title)

        page.tap("Catch-up")
        // The Catch-up tab lists ten hour-long entries and still offers more.
        waitFor { page.texts().count { "• 1h" in it } == 10 && "View more" in page.texts() }
        page.tap("LIVE")
        waitFor { page.texts().any { "Arabic" in it && "Radio One" in it } }
        page.findViewById<View>(R.id.toolbar_right_icon)!!.performClick()
        page.waitForText("Share")
    }

    @Test
    fun programOptionsOfferItsFacebookPageAfterShareThatOpensOnTheWeb() {
        // The cast gives access to supportFragmentManager, where the options sheet is found by its
        // tag.
        val page = open(Component.Program, Param.UUID to "arabic-news") as FragmentActivity
        page.waitForText("Episode 12 of")
        page.findViewById<View>(R.id.toolbar_right_icon)!!.performClick()
        page.waitForText("Follow on Facebook")
        val sheet = page.supportFragmentManager.findFragmentByTag("action-sheet") as ActionSheetDialog
        val options = sheet.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // There are two options, Share and then the page link, so position 1 opens the page on the
        // web screen.
        assertEquals(2, options.adapter!!.itemCount)
        options.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val web = shadowOf(page).nextStartedActivity
        assertEquals(WebActivity::class.java.name, web.component?.className)
        assertEquals("https://www.facebook.com/example.arabic.radio", web.getStringExtra(Param.WEB_URL))
    }

    @Test
    fun myAudiosLatestEpisodesOpenTheirWholeListByPagesThatPlaysAndOpensTheEpisode() {
        // Two programs are followed before Main opens, so its latest episodes come from both; each
        // followings call returns a list, and + joins them.
        runBlocking {
            GlobalContext.get().get<UserRepository>()
                .follow("Arabic News Daily".followings("arabic-news")!! + "Hindi Talks".followings("hindi-talks")!!)
        }
        val main = open(Component.Main)
        main.waitForText("Episode 12 of Arabic News Daily")
        main.tap("Latest episodes")
        // The screen the tap started, opened for the test to drive.
        val list = next()
        fun episodes() = list.texts().count { "Episode " in it && " of " in it }
        list.waitForText("View more")
        assertEquals(10, episodes())
        // 12 and 7 episodes: the second page holds the other nine and ends the list
        list.tap("View more")
        waitFor { episodes() == 19 && "View more" !in list.texts() }
        list.tap("Episode 1 of Hindi Talks", toggle = true)
        waitFor { list.findViewById<View>(R.id.player_stub_id) == null }
        list.tap("Episode 12 of Arabic News Daily")
        // Tapping the row without toggle opens a PopupFragment over the list rather than playing
        // the episode.
        waitFor { (list as FragmentActivity).supportFragmentManager.fragments.any { it is PopupFragment } }
    }

    @Test
    fun followingAProgramSubscribesItsTopicsAndIsRemembered() {
        val users = GlobalContext.get().get<UserRepository>()
        // The topics of the current followings, as a set, so that order does not matter.
        fun topics() = runBlocking { users.getFollowings()!!.map { it.topic }.toSet() }
        val page = open(Component.Program, Param.UUID to "arabic-news")
        page.waitForText("Follow")
        page.tap("Follow")
        page.waitForText("Unfollow")
        val show = setOf("sbs-arabic-live", "sbs-arabic-news-podcast", "sbs-arabic-rpt", "sbs-arabic-catchup")
        assertEquals(show, topics())
        // push topics can't be had here: each failed subscription is recorded for a later try
        waitFor { users.getFailedSubscriptionsList()?.map { it.topic }?.toSet() == show }
        // A second page opened on the same uuid reads the follow back as Unfollow; the first page
        // then unfollows.
        open(Component.Program, Param.UUID to "arabic-news").waitForText("Unfollow")
        page.tap("Unfollow")
        waitFor { topics().isEmpty() }
    }

    @Test
    fun followTopicsAreNamedFromTheCatchupKeyAndThePodcast() {
        // The live and catch-up topics come from the catchup key in lower case, and the podcast
        // topic from the podcast id. The repeat topic takes the replay's title, and it is typed
        // Live like the first one.
        val show = Show("Arabic", "Arabic Radio", catchup = "Arabic", podcast = "arabic-news", replay = Show("Replay", "Arabic Radio (repeat)"))
        assertEquals(
            listOf("Arabic Radio" to "sbs-arabic-live", "Arabic Radio" to "sbs-arabic-news-podcast",
                "Arabic Radio (repeat)" to "sbs-arabic-rpt", "Arabic Radio" to "sbs-arabic-catchup"),
            show.followings.map { it.title to it.topic })
        assertEquals(listOf(ContentType.Live, ContentType.Podcast, ContentType.Live, ContentType.Catchup), show.followings.map { it.type })
        // A program name's followings take only the podcast topic, while an empty id yields null
        // instead of a list.
        assertEquals(listOf("sbs-kids-podcast"), "Kids".followings("kids")?.map { it.topic })
        assertEquals(null, "Kids".followings(""))
    }

    @Test
    fun searchCountsPodcastAndRadioMatchesFiltersThemAndOpensTheProgram() {
        // Opened with a keyword, the search runs at once without typing.
        val search = open(Component.Search, Param.KEYWORD to "greek")
        search.waitForText("Greek Life")
        // a new search shows its own results
        search.tap("greek", edit = "arab")
        search.waitForText("PODCASTS (2)")
        // a podcast that carries a radio show is a radio match as well, so "all" counts it twice
        assertTrue(search.texts().containsAll(listOf("Podcasts (2)", "Radio (1)", "PODCASTS (2)", "RADIO (1)")))
        // under "all", the radio section's result opens on the live tab
        search.tap("Arabic News Daily", last = true)
        assertEquals("Live", shadowOf(search).nextStartedActivity.getStringExtra(Param.BUTTON_TYPE))
        // Under the Radio filter only the radio match remains, and it too opens on the Live button
        // type.
        search.tap("Radio (1)")
        waitFor { "Arabic Kitchen" !in search.texts().joinToString() }
        search.tap("Arabic News Daily")
        val program = shadowOf(search).nextStartedActivity
        assertEquals(listOf("arabic-news", "Live"), listOf(Param.UUID, Param.BUTTON_TYPE).map { program.getStringExtra(it) })

        // A keyword that matches nothing shows the empty-result text.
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
        // The screen hands the url to a view intent for an outside tab and finishes itself.
        val web = open(Component.Web, Param.WEB_URL to "https://example.com/story")
        assertEquals("https://example.com/story", shadowOf(web).nextStartedActivity.dataString)
        assertTrue(web.isFinishing)
        // no url: nothing opens, the screen stays
        val none = open(Component.Web)
        assertEquals(null, shadowOf(none).nextStartedActivity)
        assertFalse(none.isFinishing)
    }
}
