/*
 * Tests the tutorial, the language picker and list, the recommendations, the main screen's tabs
 * and the upgrade prompt. The helpers walk only the shown views of the activity window and of
 * showing dialogs. They take semantics nodes from each Compose root among those views and read
 * texts from both TextViews and nodes. press prefers a Compose node that reads the text and has
 * OnClick, falls back to the nearest clickable ancestor of a matching TextView, and then settles
 * the screen. picker is the shared path to the language picker through the tutorial's last page.
 * Results are checked against UserData, the Koin UserRepository, TutorialRepository and the
 * intents recorded as started.
 */
package au.com.raltalin.mobilex.radio.modules

import android.app.Activity
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import au.com.raltalin.mobilex.foundation.utils.ProxyApp
import au.com.raltalin.mobilex.radio.domain.repositories.TutorialRepository
import au.com.raltalin.mobilex.radio.R
import au.com.raltalin.mobilex.radio.modules.common.Component
import au.com.raltalin.mobilex.radio.modules.main.MainActivity
import au.com.raltalin.mobilex.radio.modules.settings.SettingsActivity
import au.com.raltalin.mobilex.radio.repository.user.UserRepository
import au.com.raltalin.mobilex.userdata.UserData
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The tutorial, the language preferences, the recommendations and the main screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ProxyApp::class, qualifiers = "w411dp-h891dp")
class OnboardingTest : Screens() {

    // The screen and its pop-ups, which are windows of their own.
    private fun Activity.views() = (ShadowDialog.getShownDialogs().filter { it.isShowing }.mapNotNull { it.window?.decorView } +
        window.decorView).flatMap(::views)

    /**
     * isShown is false if this view or any ancestor is not visible, so a hidden subtree is skipped
     * whole.
     */
    private fun views(v: View): List<View> =
        if (!v.isShown) emptyList() else listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }

    /**
     * Collects every Compose root among the shown views, pop-ups included, into one flat list of
     * nodes.
     */
    private fun Activity.nodes() = views().filterIsInstance<ViewRootForTest>().flatMap { nodes(it.semanticsOwner.rootSemanticsNode) }

    /**
     * Matches only a whole text element or a whole content-description element equal to [text],
     * never a substring.
     */
    private fun SemanticsNode.reads(text: String) = config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } ||
        text in config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    /**
     * Each text element of a node counts on its own, unlike Screens' label, which joins them with
     * spaces.
     */
    private fun Activity.shown() = views().filterIsInstance<TextView>().map { it.text.toString() } +
        nodes().flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    // Within the window: the pager keeps its other pages beside it.
    private fun Activity.onScreen() = views().filter { it.getGlobalVisibleRect(Rect()) }.flatMap { v ->
        (v as? TextView)?.let { listOf(it.text.toString()) }
            ?: (v as? ViewRootForTest)?.let { r -> nodes(r.semanticsOwner.rootSemanticsNode).flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } } }
            ?: emptyList()
    }

    /**
     * Selected must be exactly true. A node without the property counts as not ticked.
     */
    private fun Activity.ticked(text: String) = nodes().any { it.reads(text) && it.config.getOrNull(SemanticsProperties.Selected) == true }

    /** Taps what reads [text], pop-ups first, and lets the screen settle. */
    private fun Activity.press(text: String) {
        // Only a node that both reads the text and has an OnClick action qualifies.
        val node = nodes().firstOrNull { it.reads(text) && SemanticsActions.OnClick in it.config }
        // Walks up the parents from the TextView, starting with the TextView itself, until one is
        // clickable. The walk ends at a parent that is not a View.
        val view = views().filter { it is TextView && it.text.toString() == text }
            .firstNotNullOfOrNull { v -> generateSequence(v) { it.parent as? View }.firstOrNull { it.isClickable } }
        // A found node decides the outcome by its action's result, even when that result is false.
        // The view is clicked only when no node is found. If nothing runs, check fails and lists
        // the shown texts.
        check(node?.config?.get(SemanticsActions.OnClick)?.action?.invoke() ?: view?.performClick() ?: false) { "No \"$text\" in ${shown()}" }
        settle()
    }

    // As Screens.waitFor, laying out the pop-ups too.
    @OptIn(ExperimentalComposeUiApi::class)
    private fun Activity.settle() = repeat(30) {
        // Thirty rounds always run, 1.5 s of looper time in all, unlike waitFor, which stops as
        // soon as its condition holds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        // Lays out the Compose roots among the shown views so their semantics match the latest
        // state before the next lookup.
        views().filterIsInstance<ViewRootForTest>().forEach { it.measureAndLayoutForTest() }
        Thread.sleep(5)
    }

    // The tutorial on its last page, where "Start now" opens the language picker.
    private fun picker() = open(Component.Tutorial).apply {
        settle()
        // Four presses move from the first page to the fifth, the last.
        repeat(4) { press("Next") }
        // The buttons follow once the page has settled.
        waitFor { "Done" in shown() }
        press("Start now")
        waitFor { "Vietnamese" in shown() }
    }

    @Test
    fun languagesArePickedListedDeletedAndSaved() {
        // From Settings: the picker, then the user's list.
        val screen = open(Component.Settings)
        waitFor { "Language preferences" in screen.shown() }
        screen.press("Language preferences")
        waitFor { "Vietnamese" in screen.shown() }
        // The picker lists the languages before anything is ticked.
        assertTrue(screen.shown().containsAll(listOf("Arabic", "Greek", "Hindi", "English")))
        screen.press("Arabic")
        screen.press("Hindi")
        assertTrue(screen.ticked("Arabic") && !screen.ticked("Greek"))
        screen.press("Done")
        waitFor { "Add a language" in screen.shown() }
        // The saved codes follow tap order and are joined by underscores, so Arabic then Hindi
        // gives "ar_hi".
        assertEquals("ar_hi", UserData.shared.getString("key_selections"))
        assertTrue(screen.shown().containsAll(listOf("Arabic", "Hindi")))
        // On the list screen, pressing a language removes it and saves at once, leaving "ar".
        screen.press("Hindi")
        assertEquals("ar", UserData.shared.getString("key_selections"))
        assertTrue("Hindi" !in screen.shown())
        // Adding goes back to the picker, with the saved languages ticked.
        screen.press("Add a language")
        waitFor { "Greek" in screen.shown() }
        assertTrue(screen.ticked("Arabic") && !screen.ticked("Hindi"))
    }

    @Test
    fun cancellingAsksOnlyWhenTheTicksChangedAndNextNeedsOne() {
        val screen = picker()
        // Next with nothing ticked does not move on, so the picker stays open.
        screen.press("Next")
        assertTrue("Greek" in screen.shown())
        // Ticking and unticking Greek leaves the ticks as they were, so Cancel closes without
        // asking.
        screen.press("Greek")
        screen.press("Greek")
        screen.press("Cancel")
        assertTrue("Greek" !in screen.shown())
        screen.press("Start now")
        screen.press("Greek")
        screen.press("Cancel")
        // One changed tick makes Cancel ask before closing.
        assertTrue("Your language changes are not saved. Save them?" in screen.shown())
        screen.press("No")
        assertTrue("Greek" !in screen.shown())
        // Nothing was saved, so the key still holds an empty string.
        assertEquals("", UserData.shared.getString("key_selections"))
    }

    @Test
    fun recommendationsAreChosenAndFollowedAndFinishEndsTheTutorial() {
        val screen = picker()
        screen.press("Arabic")
        // The first Next saves Arabic and shows the language list. The second moves on to the
        // recommendations.
        screen.press("Next")
        screen.press("Next")
        waitFor { "Arabic Kitchen" in screen.shown() }
        // The tutorial's page is marked as acted on; "Back" returns to the language preferences.
        assertTrue("Start now" !in screen.shown())
        screen.press("Back")
        waitFor { "Add a language" in screen.shown() }
        screen.press("Next")
        waitFor { "Arabic Kitchen" in screen.shown() }
        assertTrue(screen.shown().containsAll(listOf("Get started", "Arabic News Daily", "Arabic Kitchen", "Arabic")))
        screen.press("Arabic News Daily")
        // Here "Arabic" is a recommendation item, ticked alongside the podcast.
        screen.press("Arabic")
        assertTrue(screen.ticked("Arabic News Daily") && !screen.ticked("Arabic Kitchen"))
        screen.press("Done")
        // The chosen podcast and program are followed.
        waitFor {
            // A null result counts as no followings. The following is polled until it appears.
            val topics = runBlocking { GlobalContext.get().get<UserRepository>().getFollowings() }.orEmpty().map { it.topic }
            topics.containsAll(listOf("sbs-arabic-news-podcast", "sbs-arabic-live"))
        }
        assertTrue(screen.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(screen).nextStartedActivity.component?.className)
    }

    @Test
    fun tutorialPagesAdvanceAndCloseEndsOnMainRemembered() {
        val tutorial = open(Component.Tutorial).apply { settle() }
        assertTrue("Latest news" in tutorial.shown() && "Back" !in tutorial.shown())
        tutorial.press("Next")
        waitFor { tutorial.shown().containsAll(listOf("Live music channels", "Back")) }
        tutorial.press("Back")
        waitFor { "Back" !in tutorial.shown() && "Latest news" in tutorial.shown() }
        tutorial.press("Close")
        assertTrue(tutorial.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(tutorial).nextStartedActivity.component?.className)
        // Close completes every tutorial, so none are left to load.
        assertTrue(TutorialRepository().loadTutorials().isEmpty())
    }

    @Test
    fun mainShowsEachTabsContentAndTheIconOpensSettings() {
        TutorialRepository().completeTutorials()
        val main = open(Component.Main)
        // Each tab shows its page only, its content from the backend and the user's data.
        val pages = listOf("My Audio" to "Continue listening", "Explore" to "Podcasts by language", "Radio" to "Radio One")
        // Going in reversed order means each press moves the pager from another tab.
        pages.reversed().forEach { (tab, content) ->
            main.press(tab)
            waitFor { content in main.onScreen() }
            // Exactly the tab's own content must be visible. onScreen leaves out the neighbouring
            // pages that the pager keeps laid out off-window.
            assertEquals(tab, listOf(content), pages.map { it.second }.filter { it in main.onScreen() })
        }
        // The icon is a plain view with no text, so it is clicked directly.
        main.findViewById<View>(R.id.toolbar_right_icon).performClick()
        assertEquals(SettingsActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
    }

    @Test
    fun anOptionalUpgradeCanBePutOffAForcedOneClosesTheApp() {
        TutorialRepository().completeTutorials()
        val main = open(Component.Main)
        waitFor { "Update available" in main.shown() }
        main.press("Later")
        // Later on an optional upgrade only dismisses the prompt, and the screen stays open.
        assertTrue(!main.isFinishing && "Update available" !in main.shown())
        // Below the backend's lowest version the upgrade is forced.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "0.9"
        // A new activity reads the changed version when it opens.
        val old = open(Component.Main)
        waitFor { "Update available" in old.shown() }
        old.press("Later")
        // Later on a forced upgrade finishes the activity.
        assertTrue(old.isFinishing)
    }
}
