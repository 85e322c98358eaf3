/*
 * Drives the settings screen end to end on a 5000dp-tall display, reaching it through the shared
 * Screens helpers. Each test checks its result in user data, the Koin user repository, started
 * intents, toasts, dialogs, the clipboard or the process night mode. The first test seeds one
 * followed show and an ECID, then walks the plain rows, the language pop-up, the developer section
 * that version taps unlock, and the theme options. The second test checks the same tap count and
 * theme choice on SettingsWrapper without a screen.
 */
package au.com.raltalin.mobilex.radio.modules

import android.app.Activity
import android.content.ClipboardManager
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentActivity
import au.com.raltalin.mobilex.foundation.utils.ProxyApp
import au.com.raltalin.mobilex.radio.data.KEY_ADOBE_ECID
import au.com.raltalin.mobilex.radio.data.Setting
import au.com.raltalin.mobilex.radio.data.getStatus
import au.com.raltalin.mobilex.radio.data.theme
import au.com.raltalin.mobilex.radio.modules.common.Component
import au.com.raltalin.mobilex.radio.modules.common.Param
import au.com.raltalin.mobilex.radio.modules.common.PopupFragment
import au.com.raltalin.mobilex.radio.modules.settings.SettingsWrapper
import au.com.raltalin.mobilex.radio.modules.web.WebActivity
import au.com.raltalin.mobilex.radio.repository.user.UserRepository
import au.com.raltalin.mobilex.radio.repository.user.model.Following
import au.com.raltalin.mobilex.settings.UiTheme
import au.com.raltalin.mobilex.userdata.UserData
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
@Config(application = ProxyApp::class, qualifiers = "h5000dp")
class SettingsTest : Screens() {

    /**
     * Read again on each access rather than kept, so it is whatever UserData.shared is at that
     * moment.
     */
    private val userData get() = UserData.shared

    // The night mode is the process's: each test starts and ends on the device's.
    @Before
    @After
    fun followTheDevice() = AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)

    /** Clicks the radio button on the row of [text] (the row's text itself takes no taps). */
    private fun Activity.choose(text: String) {
        // Flattens a semantics tree depth-first, each node before its children, so every Compose
        // node of a root is searched.
        fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }
        // A view that is a Compose root is taken as it is, without looking inside it; a group is
        // searched child by child, and any other view adds nothing.
        fun roots(v: View): List<ViewRootForTest> = (v as? ViewRootForTest)?.let { listOf(it) }
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { roots(g.getChildAt(it)) } }.orEmpty()
        // Every semantics node of every Compose root in this window, so rows and radio buttons are
        // found even across several Compose views.
        val all = roots(window.decorView).flatMap { nodes(it.semanticsOwner.rootSemanticsNode) }
        // The row is matched on its full text (several text parts are joined with ", "), and first
        // throws if nothing matches; only its vertical centre is kept, for example 400.
        val row = all.first { it.config.getOrNull(SemanticsProperties.Text)?.joinToString() == text }.boundsInRoot.center.y
        // The clickable node whose vertical centre is nearest the row's is clicked: with the row
        // at 400, a button at 402 beats one at 520. minBy throws when nothing is clickable.
        all.filter { SemanticsActions.OnClick in it.config }.minBy { abs(it.boundsInRoot.center.y - row) }
            .config[SemanticsActions.OnClick].action!!.invoke()
        waitFor { true }
    }

    @Test
    fun settingsListChangeOpenAndUnlockDeveloperMode() {
        // Taken from the global Koin context, so the waitFor below reads the data that the
        // screen's toggle changes.
        val users = GlobalContext.get().get<UserRepository>()
        runBlocking { users.follow(listOf(Following("Arabic Radio", "sbs-arabic-live", "talk1"))) }
        // Gives the Device ID row a known value, which is checked against the clipboard further
        // down.
        userData.setString("ecid-7", KEY_ADOBE_ECID)
        val settings = open(Component.Settings)
        // Waiting for the version row makes sure the list has loaded before its texts are checked.
        settings.waitForText("Version 1.0")
        listOf("General", "Language preferences", "Notifications", "Appearance", "News app", "Our website", "Terms of use")
            .forEach { assertTrue(it, it in settings.texts()) }
        assertFalse("Developer" in settings.texts())

        // One tap turns autoplay off, so it starts on.
        settings.tap("Autoplay", toggle = true)
        assertFalse(userData.getStatus(Setting.AutoPlay))
        settings.tap("Arabic Radio", toggle = true)
        // Polled because the unsubscribe is not visible at once; single() also shows the follow
        // was not duplicated.
        waitFor { runBlocking { users.getFollowings() }!!.single().subscribed.not() }
        settings.tap("Terms of use")
        // The intent the Terms row started, read from the activity's shadow.
        val web = shadowOf(settings).nextStartedActivity
        assertEquals(WebActivity::class.java.name, web.component?.className)
        assertTrue(web.getStringExtra(Param.WEB_URL)!!.endsWith("/home/terms"))
        settings.tap("Language preferences")
        // Every PopupFragment is dismissed after its text shows, so later taps reach the list.
        waitFor { (settings as FragmentActivity).supportFragmentManager.fragments.any { it is PopupFragment } }
        settings.waitForText("I prefer to listen in")
        (settings as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<PopupFragment>().forEach { it.dismiss() }

        // The fourth tap on the version turns developer mode on.
        repeat(3) { settings.tap("Version 1.0") }
        // Three taps leave one to go, matching the 3, 2, 1 countdown checked on the wrapper in the
        // second test.
        assertEquals("1 more taps to developer mode", ShadowToast.getTextOfLatestToast())
        settings.tap("Version 1.0")
        assertEquals("Developer mode is on", ShadowToast.getTextOfLatestToast())
        settings.waitForText("Device ID")
        settings.tap("Device ID")
        // The copied text is the ECID stored at the start.
        assertEquals("ecid-7", app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
        settings.tap("Environment")
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(listOf("qa", "prod"), (0 until dialog.listView.adapter.count).map { dialog.listView.adapter.getItem(it) })
        dialog.dismiss()

        // Off the device theme, the options apply.
        settings.tap("Use device theme", toggle = true)
        // No option is chosen yet, so the mode is light, as themeOf(false, "") gives Light below.
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
        // Dark changes both the stored theme and the process night mode.
        settings.choose("Dark")
        assertEquals(UiTheme.Dark, userData.theme)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun developerModeTakesFourTapsAndTheThemeFollowsTheSwitchThenTheOption() {
        val wrapper = SettingsWrapper()
        // Each call returns the taps still needed: 3, 2, 1, then 0 when developer mode turns on,
        // and null for any tap after that.
        assertEquals(listOf(3, 2, 1, 0, null), List(5) { wrapper.countTap() })
        assertTrue(wrapper.developerMode)
        // While the device theme is followed, the option is ignored and the theme is Default.
        assertEquals(UiTheme.Default, wrapper.themeOf(true, "Dark"))
        assertEquals(UiTheme.Dark, wrapper.themeOf(false, "Dark"))
        assertEquals(UiTheme.Light, wrapper.themeOf(false, ""))
    }
}
