package au.com.raltalin.mobilex.radio.modules

import android.app.Activity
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
import androidx.compose.ui.text.AnnotatedString
import au.com.raltalin.mobilex.radio.app.Dependency
import au.com.raltalin.mobilex.radio.modules.common.Component
import au.com.raltalin.mobilex.radio.modules.common.getArguments
import au.com.raltalin.mobilex.radio.modules.common.resolve
import backend.StubBackend
import java.time.Duration
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/**
 * The app's screens on the stub backend: Koin started as the app starts it, a screen opened
 * through navigation's resolve, its texts read and tapped as a user would.
 */
abstract class Screens {
    protected val app get() = RuntimeEnvironment.getApplication()
    private lateinit var backend: StubBackend

    @Before
    fun start() {
        backend = StubBackend().also { System.setProperty("mobilex.backend", it.baseUrl) }
        Dependency.register(app)
    }

    // Screens closed, no frame or Compose work stays pending: one dropped at the looper's reset
    // would hold up the next test's screens.
    @After
    fun stop() {
        ShadowDialog.getShownDialogs().forEach { it.dismiss() }
        controllers.forEach { runCatching { it.pause().stop().destroy() } }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        org.koin.core.context.stopKoin()
        backend.close()
        System.clearProperty("mobilex.backend")
    }

    protected fun open(to: Component, vararg payload: Pair<String, Any?>): Activity {
        val intent = resolve(getArguments(to).with(mapOf(*payload)), app)!!
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent)
            .setup().also { controllers += it }.get().also { opened += it }
    }

    private val opened = mutableListOf<Activity>()
    private val controllers = mutableListOf<ActivityController<Activity>>()

    /** The screen the app started last. */
    protected fun next(): Activity = shadowOf(app).nextStartedActivity.let { intent ->
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
            .also { controllers += it }.get().also { opened += it }
    }

    /** Runs the looper, letting the network answer, until [done]. */
    @OptIn(ExperimentalComposeUiApi::class)
    protected fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // Compose lays out when it draws, which Robolectric does not everywhere
            (opened.map { it.window.decorView } + dialogs).flatMap { allViews(it) }.filterIsInstance<ViewRootForTest>()
                .forEach { it.measureAndLayoutForTest() }
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    protected fun Activity.waitForText(text: String) = waitFor { texts().any { text in it } }

    /** The texts of the screen and its pop-ups. */
    fun Activity.texts(): List<String> = (listOf(window.decorView) + dialogs).flatMap { texts(it) }

    private val dialogs get() = ShadowDialog.getShownDialogs().filter { it.isShowing }.mapNotNull { it.window?.decorView }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewRootForTest -> nodes(view.semanticsOwner.rootSemanticsNode).mapNotNull { label(it) }
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

    private fun label(node: SemanticsNode) = node.config.run {
        getOrNull(SemanticsProperties.Text)?.joinToString(" ") ?: getOrNull(SemanticsProperties.EditableText)?.text
    }

    /**
     * Clicks the Compose node that reads [text] (else the first whose text holds it), or with
     * [toggle] the play button in it; with [edit], types that into the text field and presses its
     * action; with [last], the last such node.
     */
    fun Activity.tap(text: String, edit: String? = null, toggle: Boolean = false, last: Boolean = false) {
        val nodes = (dialogs + window.decorView).flatMap { allViews(it) }.filterIsInstance<ViewRootForTest>()
            .flatMap { nodes(it.semanticsOwner.rootSemanticsNode) }
            .filter { if (edit != null) SemanticsActions.SetText in it.config else SemanticsActions.OnClick in it.config }
            .let { if (last) it.asReversed() else it }
        val found = nodes.firstOrNull { label(it).equals(text, true) } ?: nodes.first { label(it)?.contains(text) == true }
        val node = if (toggle) nodes(found).first { SemanticsProperties.ToggleableState in it.config } else found
        if (edit != null) {
            node.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(edit))
            shadowOf(Looper.getMainLooper()).idle()
            node.config[SemanticsActions.OnImeAction].action?.invoke()
        } else node.config[SemanticsActions.OnClick].action?.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun allViews(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { allViews(g.getChildAt(it)) } } ?: emptyList())
}
