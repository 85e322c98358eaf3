package au.com.raltalin.mobilex.radio

import android.app.Activity
import android.app.Dialog
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Canvas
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
import au.com.raltalin.mobilex.android.putParams
import au.com.raltalin.mobilex.radio.app.AppDelegate
import au.com.raltalin.mobilex.saw.queries
import backend.StubBackend
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * Robolectric draws (natively) only on x86_64 machines; there the start saves screenshots.
 */
class HostRunner(test: Class<*>) : RobolectricTestRunner(test.also {
    if (System.getProperty("os.arch") in setOf("amd64", "x86_64")) System.setProperty("robolectric.graphicsMode", "NATIVE")
})

/**
 * The app on its host, as Android would run it (README "Start"): the stub backend on loopback with
 * the endpoint setting pointed at it, the manifest's Application, its launcher Activity started
 * (with the push payload `-Dpush=k=v&k=v` or the link `-Dlink=scheme://host/payload?k=v` as a
 * tapped notification's extras), the main looper run and each Activity the app starts followed.
 * After each step it prints the screen and taps the next of `-Dtaps=text;text` by visible text.
 */
@RunWith(HostRunner::class)
@Config(application = AppDelegate::class, qualifiers = "w411dp-h891dp")
class AppStart {

    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() = Host.backend()
    }

    @Test
    fun start() {
        val host = Host()
        val payload = System.getProperty("link")?.queries
            ?: System.getProperty("push")?.let { "push://app/payload?$it".queries }
        // Links and pushes reach a user who has opened the app before: a first start passes the tutorial.
        payload?.let { host.firstRun() }
        host.launch(payload)
        host.print()
        System.getProperty("taps")?.split(";")?.filter { it.isNotBlank() }?.forEach { text ->
            check(host.tap(text.trim())) { "Nothing on the screen reads \"$text\"" }
            println("-- tapped \"$text\"")
            host.print()
        }
    }
}

/**
 * Android's part for the app under Robolectric: starts Activities as the app asks, finishes them,
 * runs the looper with the clock and reads and taps the screen as a user would.
 */
class Host {

    companion object {
        private val server by lazy { StubBackend() }

        /** The stub backend on loopback, and the app's endpoint setting pointed at it. */
        fun backend() {
            System.setProperty("mobilex.backend", server.baseUrl)
        }
    }

    val stack = ArrayDeque<ActivityController<out Activity>>()
    val top: Activity get() = stack.last().get()
    /** What the app handed to other apps (a browser for a web page). */
    val outside = mutableListOf<Intent>()
    private val shots = File("target/start").apply { mkdirs() }
    private var step = 0

    init {
        // Frames come with the clock, 60 a second, as on a display.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
    }

    /** Starts the launcher Activity, with a push message's data as a tapped notification gives it. */
    fun launch(push: Map<String, Any>? = null) {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("The manifest names no launcher Activity")
        push?.let { launch.putParams(it + ("google.message_id" to "start")) }
        open(launch)
        settle()
    }

    /** The first start: the splash, the tutorial closed, the main screen; then the app is left. */
    fun firstRun() {
        launch()
        tap("Close")
        while (stack.isNotEmpty()) stack.removeLast().pause().stop().destroy()
    }

    @Suppress("UNCHECKED_CAST")
    fun open(intent: Intent) {
        // Another app's screen (a browser for a web page) is not the host's to show.
        val component = intent.component ?: return println("   (to another app: ${intent.action} ${intent.data})").also { outside += intent }
        val clazz = Class.forName(component.className) as Class<out Activity>
        val singleTop = RuntimeEnvironment.getApplication().packageManager
            .getActivityInfo(component, 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TOP
        val existing = stack.indexOfLast { it.get().javaClass == clazz }
        val top = existing == stack.lastIndex
        if (existing >= 0 && (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0 || top && singleTop)) {
            if (!top) stack.last().pause().stop()
            while (stack.lastIndex > existing) stack.removeLast().destroy()
            stack.last().apply { if (top) pause() }.newIntent(intent).apply { if (!top) restart() }.resume()
            return
        }
        stack.lastOrNull()?.pause()?.stop()
        stack += Robolectric.buildActivity(clazz, intent).setup()
    }

    /** Runs the looper (and lets the network answer) until the screen stays the same for a while. */
    fun settle() {
        var quiet = 0
        while (quiet < 30) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
            quiet++
            // Robolectric hands the started Intents back newest first; Android starts them in order.
            val app = shadowOf(RuntimeEnvironment.getApplication())
            generateSequence { app.nextStartedActivity }.toList().asReversed().forEach { open(it); quiet = 0 }
            val top = stack.last()
            stack.filter { it.get().isFinishing && stack.size > 1 }.forEach {
                stack.remove(it)
                if (it === top) it.pause().stop()
                it.destroy()
                quiet = 0
            }
            if (stack.last() !== top) stack.last().restart().resume()
            (dialogs.mapNotNull { it.window?.decorView } + this.top.window.decorView).forEach { layOut(it) }
        }
    }

    // Compose lays out when it draws, which Robolectric does not everywhere.
    @OptIn(ExperimentalComposeUiApi::class)
    private fun layOut(view: View) {
        if (view is ViewRootForTest) view.measureAndLayoutForTest()
        if (view is ViewGroup) (0 until view.childCount).forEach { layOut(view.getChildAt(it)) }
    }

    // An Activity's dialogs show in its window: only the top one's are on the screen.
    private val dialogs: List<Dialog>
        get() = ShadowDialog.getShownDialogs().filter { dialog ->
            dialog.isShowing && generateSequence(dialog.context) { (it as? ContextWrapper)?.baseContext }
                .firstOrNull { it is Activity }.let { it == null || it === top }
        }

    /** The visible texts of the top Activity's views, its Compose trees and its open pop-ups. */
    fun screen(): List<String> =
        (listOf(top.window.decorView) + dialogs.mapNotNull { it.window?.decorView }).flatMap { texts(it) }

    fun print() {
        println("== ${top.javaClass.simpleName}")
        screen().forEach { println("   $it") }
        shot(top.window.decorView, "${++step}-${top.javaClass.simpleName}")
    }

    // On the screen: shown and within the window (a pager's other pages are shown but off it).
    private val View.onScreen: Boolean get() = isShown && getGlobalVisibleRect(Rect())

    /** The visible texts of the selected views and Compose nodes of the top Activity (its tabs). */
    fun selected(): List<String> = texts(top.window.decorView, selected = true)

    private fun texts(view: View, selected: Boolean = false): List<String> = when {
        !view.onScreen -> emptyList()
        view is ViewRootForTest -> nodes(view.semanticsOwner.rootSemanticsNode)
            .filter { !selected || it.config.getOrNull(SemanticsProperties.Selected) == true }.mapNotNull { label(it) }
        view is TextView && (!selected || view.isSelected) -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it), selected) }
        else -> emptyList()
    }

    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

    private fun label(node: SemanticsNode): String? = with(node.config) {
        (getOrNull(SemanticsProperties.Text)?.joinToString(" ")
            ?: getOrNull(SemanticsProperties.EditableText)?.text
            ?: getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" "))?.takeIf { it.isNotBlank() }
    }

    /** Clicks the view or Compose node that reads [text], dialogs first, as a finger would. */
    fun tap(text: String): Boolean {
        val roots = dialogs.mapNotNull { it.window?.decorView } + top.window.decorView
        return roots.any { click(it, text) }.also { if (it) settle() }
    }

    private fun click(view: View, text: String): Boolean = when {
        !view.onScreen -> false
        view is ViewRootForTest -> nodes(view.semanticsOwner.rootSemanticsNode)
            .firstOrNull { label(it).equals(text, true) && it.config.getOrNull(SemanticsActions.OnClick) != null }
            ?.let { it.config[SemanticsActions.OnClick].action?.invoke() } == true
        view is TextView && view.text.toString().equals(text, true) ->
            generateSequence(view as View) { it.parent as? View }.firstOrNull { it.isClickable }?.performClick() == true
        view is ViewGroup -> (0 until view.childCount).any { click(view.getChildAt(it), text) }
        else -> false
    }

    private fun shot(view: View, name: String) {
        if (System.getProperty("robolectric.graphicsMode") != "NATIVE" || view.width == 0) return
        runCatching {
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            File(shots, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("   (screenshot target/start/$name.png)")
        }.onFailure { println("   (no screenshot: $it)") }
    }
}
