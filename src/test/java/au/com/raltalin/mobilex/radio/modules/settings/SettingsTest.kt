package au.com.raltalin.mobilex.radio.modules.settings

import android.app.Activity
import android.content.ClipboardManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import au.com.raltalin.mobilex.foundation.utils.ProxyApp
import au.com.raltalin.mobilex.radio.app.Dependency
import au.com.raltalin.mobilex.radio.data.KEY_ADOBE_ECID
import au.com.raltalin.mobilex.radio.data.Setting
import au.com.raltalin.mobilex.radio.data.getStatus
import au.com.raltalin.mobilex.radio.data.theme
import au.com.raltalin.mobilex.radio.repository.user.UserRepository
import au.com.raltalin.mobilex.radio.repository.user.model.Following
import au.com.raltalin.mobilex.settings.UiTheme
import au.com.raltalin.mobilex.userdata.UserData
import backend.StubBackend
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import kotlin.math.abs

/**
 * A screen's Compose texts and taps by visible text, with the app's Koin start and the stub backend.
 */
@OptIn(ExperimentalComposeUiApi::class)
open class ScreenTest {
    protected val backend = StubBackend().also { System.setProperty("mobilex.backend", it.baseUrl) }
    protected val app get() = RuntimeEnvironment.getApplication()
    lateinit var activity: Activity

    init {
        Dependency.register(app)
    }

    @After
    fun stop() {
        stopKoin()
        backend.close()
    }

    fun settle(until: (() -> Boolean)? = null) = repeat(if (until == null) 30 else 300) {
        if (until?.invoke() == true) return
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // Compose measures (and so composes lazy items) when a frame draws, which Robolectric's
        // legacy graphics skip.
        roots(activity.window.decorView).forEach { it.measureAndLayoutForTest() }
        Thread.sleep(20)
    }

    private fun roots(view: View): List<ViewRootForTest> = when (view) {
        is ViewRootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

    private val all get() = roots(activity.window.decorView).flatMap { nodes(it.semanticsOwner.rootSemanticsNode) }

    private fun SemanticsNode.text() = config.getOrNull(SemanticsProperties.Text)?.joinToString(" ").orEmpty()

    val texts get() = all.map { it.text() }.filter { it.isNotBlank() }

    fun shows(text: String) = texts.any { text in it }

    /** Taps the node that reads [text], or the nearest control beside it ([toggle]: its switch). */
    fun tap(text: String, toggle: Boolean = false) {
        settle { shows(text) }
        val node = all.first { text in it.text() }
        (nodes(node) + nodes(node.parent ?: node)).filter {
            SemanticsActions.OnClick in it.config && (!toggle || SemanticsProperties.ToggleableState in it.config)
        }.minBy { abs(it.boundsInRoot.center.y - node.boundsInRoot.center.y) }.config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = ProxyApp::class, qualifiers = "w400dp-h2400dp")
class SettingsTest : ScreenTest() {

    private val userData get() = UserData.shared

    @Test
    fun settingsListChangeAndUnlockDeveloperMode() {
        val users = GlobalContext.get().get<UserRepository>()
        runBlocking { users.follow(listOf(Following("SBS Arabic", "sbs-arabic-live", "talk1"))) }
        userData.setString("ecid-7", KEY_ADOBE_ECID)
        activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        settle { shows("Version 1.0") }
        listOf("General", "Language preferences", "Notifications", "SBS Arabic", "Appearance", "News app",
            "Our website", "Terms of use").forEach { assertTrue(it, shows(it)) }
        assertFalse(shows("Developer"))

        tap("Autoplay", toggle = true)
        assertFalse(userData.getStatus(Setting.AutoPlay))
        tap("SBS Arabic", toggle = true)
        assertFalse(runBlocking { users.getFollowings() }!!.single().subscribed)

        // The fourth tap on the version turns developer mode on.
        repeat(3) { tap("Version 1.0") }
        assertEquals("1 more taps to developer mode", ShadowToast.getTextOfLatestToast())
        tap("Version 1.0")
        assertEquals("Developer mode is on", ShadowToast.getTextOfLatestToast())
        settle { shows("Device ID") }
        tap("Device ID")
        assertEquals("ecid-7", app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
        tap("Environment")
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(listOf("qa", "prod"), (0 until dialog.listView.adapter.count).map { dialog.listView.adapter.getItem(it) })
        dialog.dismiss()

        // Off the device theme, the options apply.
        tap("Use device theme", toggle = true)
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
        tap("Dark")
        assertEquals(UiTheme.Dark, userData.theme)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun developerModeTakesFourTapsAndTheThemeFollowsTheSwitchThenTheOption() {
        val wrapper = SettingsWrapper()
        assertEquals(listOf(3, 2, 1, 0, null), List(5) { wrapper.countTap() })
        assertTrue(wrapper.developerMode)
        assertEquals(UiTheme.Default, wrapper.themeOf(true, "Dark"))
        assertEquals(UiTheme.Dark, wrapper.themeOf(false, "Dark"))
        assertEquals(UiTheme.Light, wrapper.themeOf(false, ""))
    }
}
