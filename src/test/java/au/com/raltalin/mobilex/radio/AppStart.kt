package au.com.raltalin.mobilex.radio

import android.app.Activity
import android.app.Dialog
import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.service.notification.StatusBarNotification
import android.view.Gravity
import android.view.InputDevice
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.text.AnnotatedString
import androidx.core.os.bundleOf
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
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/**
 * Robolectric draws (natively) only on x86_64 machines; there the start saves screenshots.
 */
class HostRunner(test: Class<*>) : RobolectricTestRunner(test.also {
    if (System.getProperty("os.arch") in setOf("amd64", "x86_64")) System.setProperty("robolectric.graphicsMode", "NATIVE")
})

/**
 * An Activity's recreation (a night-mode change recreates them all) is left to the [Host], which
 * recreates them one after another, as Android does; Robolectric would run each inside another's.
 */
@Implements(Activity::class)
class RecreatedActivity : ShadowActivity() {
    @Implementation
    override fun recreate() {
        Host.recreating += realActivity
    }
}

/**
 * The app on its host, as Android would run it (README "Start"): the stub backend on loopback with
 * the endpoint setting pointed at it, the manifest's Application, its launcher Activity started
 * (with the push payload `-Dpush=k=v&k=v` or the link `-Dlink=scheme://host/payload?k=v` as a
 * tapped notification's extras), the main looper run and each Activity the app starts followed.
 * After each step it prints the screen, then does the next of `-Dtaps=step;step` (see [Host.step]).
 */
@RunWith(HostRunner::class)
@Config(application = AppDelegate::class, qualifiers = "w411dp-h891dp", shadows = [RecreatedActivity::class])
class AppStart {

    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() = Host.backend()
    }

    @Test
    fun start() {
        File("target/start").deleteRecursively()
        val host = Host()
        val payload = System.getProperty("link")?.queries
            ?: System.getProperty("push")?.let { "push://app/payload?$it".queries }
        // Links and pushes reach a user who has opened the app before: a first start passes the tutorial.
        payload?.let { host.firstRun() }
        host.launch(payload)
        host.print()
        System.getProperty("taps")?.split(";")?.map { it.trim() }?.filter { it.isNotEmpty() }?.forEach { step ->
            println("-- ${host.step(step) ?: error("Nothing on the screen reads \"$step\"")}")
            host.print()
        }
    }
}

/**
 * Android's part for the app under Robolectric: starts Activities and services as the app asks,
 * finishes and stops them, runs the looper with the clock, and reads the screen and takes a user's
 * and the device's input as a phone would.
 */
class Host {

    companion object {
        private val server by lazy { StubBackend() }
        /** The Activities the app asked to recreate. */
        val recreating = mutableListOf<Activity>()

        /** The stub backend on loopback, and the app's endpoint setting pointed at it. */
        fun backend() {
            System.setProperty("mobilex.backend", server.baseUrl)
        }
    }

    val stack = ArrayDeque<ActivityController<out Activity>>()
    val top: Activity get() = stack.last().get()
    /** What the app handed to other apps (a browser for a web page). */
    val outside = mutableListOf<Intent>()
    private val services = mutableMapOf<String, ServiceController<out Service>>()
    private val app get() = RuntimeEnvironment.getApplication()
    private val density get() = app.resources.displayMetrics.density
    /** The app's Activities are stopped behind the home screen. */
    private var away = false
    private val shots = File("target/start").apply { mkdirs() }
    private var step = 0
    private var toasts = 0

    init {
        // Frames come with the clock, 60 a second, as on a display.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        // The platform player knows every media the app hands it, each five minutes long.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(300_000, 0) }
    }

    /** Starts the launcher Activity, with a push message's data as a tapped notification gives it. */
    fun launch(push: Map<String, Any>? = null) {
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

    /**
     * One step of the user's or the device's part: `@x,y` taps that point (dp on the screen),
     * `@x,y>x2,y2` drags, `type:words` types into the text field, `back`, `home` and `launcher`
     * press those, `wait:N` lets N seconds pass, `key:NAME` sends the media button KEYCODE_MEDIA_NAME,
     * `push:k=v&k=v` a push message (`title` and `body` are its notification's), `notification`
     * taps the newest notification; any other text taps what reads it. Null when nothing reads it.
     */
    fun step(step: String): String? {
        val arg = step.substringAfter(':')
        when {
            step.startsWith("@") -> touch(step.drop(1).split(">").map { point ->
                point.split(",").let { (x, y) -> x.trim().toFloat() * density to y.trim().toFloat() * density }
            })
            step.startsWith("type:") -> type(arg)
            step == "back" -> windows().last().let { window ->
                listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { window.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
            }
            step == "home" -> stack.last().userLeaving().pause().stop().also { away = true }
            step == "launcher" -> if (stack.isEmpty()) launch() else if (away) stack.last().restart().resume().also { away = false }
            // The app reads the wall clock: the looper's keeps pace with it.
            step.startsWith("wait:") -> System.currentTimeMillis().let { start ->
                repeat(arg.toInt() * 10) { tick(); Thread.sleep((start + it * 100L + 100 - System.currentTimeMillis()).coerceAtLeast(0)) }
            }
            // Android hands a media button to the receiver of the app's last media session.
            step.startsWith("key:") -> listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach {
                val key = KeyEvent(it, KeyEvent::class.java.getField("KEYCODE_MEDIA_${arg.uppercase()}").getInt(null))
                app.sendBroadcast(Intent(Intent.ACTION_MEDIA_BUTTON).setPackage(app.packageName).putExtra(Intent.EXTRA_KEY_EVENT, key))
            }
            step.startsWith("push:") -> push("push://app/payload?$arg".queries.mapValues { it.value.toString() })
            // Tapped, a notification that cancels itself goes, as the system's shade does it.
            step == "notification" -> notifications().lastOrNull()?.run {
                notification.contentIntent?.send()
                if (notification.flags and Notification.FLAG_AUTO_CANCEL != 0) app.getSystemService(NotificationManager::class.java).cancel(tag, id)
            } ?: return null
            else -> return if (tap(step)) "tapped \"$step\"" else null
        }
        settle()
        return step
    }

    @Suppress("UNCHECKED_CAST")
    fun open(intent: Intent) {
        // Another app's screen (a browser for a web page) is not the host's to show.
        val component = intent.component ?: return println("   (to another app: ${intent.action} ${intent.data})").also { outside += intent }
        val clazz = Class.forName(component.className) as Class<out Activity>
        val singleTop = app.packageManager.getActivityInfo(component, 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TOP
        val existing = stack.indexOfLast { it.get().javaClass == clazz }
        // An Activity behind the home screen is already stopped; started, the app comes to the front.
        val wasAway = away.also { away = false }
        val resumed = existing == stack.lastIndex && !wasAway
        if (existing >= 0 && (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0 || existing == stack.lastIndex && singleTop)) {
            if (existing != stack.lastIndex && !wasAway) stack.last().pause().stop()
            while (stack.lastIndex > existing) stack.removeLast().destroy()
            stack.last().apply { if (resumed) pause() }.newIntent(intent).apply { if (!resumed) restart() }.resume()
            return
        }
        if (!wasAway) stack.lastOrNull()?.pause()?.stop()
        stack += Robolectric.buildActivity(clazz, intent).setup()
    }

    /** Runs the looper (and lets the network answer) until the screen stays the same for a while. */
    fun settle() {
        var quiet = 0
        while (quiet < 30) quiet = if (tick()) 0 else quiet + 1
    }

    /** A tenth of a second on the device's clock; true when an Activity or a service came or went. */
    private fun tick(): Boolean {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(20)
        var changed = false
        // Robolectric hands the started Intents back newest first; Android starts them in order.
        val shadow = shadowOf(app)
        generateSequence { shadow.nextStartedActivity }.toList().asReversed().forEach { open(it); changed = true }
        generateSequence { shadow.nextStartedService }.toList().asReversed().forEach { start(it); changed = true }
        generateSequence { shadow.nextStoppedService }.forEach { services.remove(it.component?.className)?.destroy(); changed = true }
        services.entries.filter { shadowOf(it.value.get()).isStoppedBySelf }.forEach { services.remove(it.key)?.destroy(); changed = true }
        if (stack.isEmpty()) return changed
        // Each keeps its place and state: the top one resumed, those under it stopped. The new
        // window gets the focus at once, so its first frame can't wait for the clock.
        recreating.toList().also { recreating.clear() }.forEach { activity ->
            ShadowChoreographer.setPaused(false)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            stack.firstOrNull { it.get() === activity }?.recreate()
            ShadowChoreographer.setPaused(true)
            changed = true
        }
        val top = stack.last()
        stack.filter { it.get().isFinishing && stack.size > 1 }.forEach {
            stack.remove(it)
            if (it === top && !away) it.pause().stop()
            it.destroy()
            changed = true
        }
        if (stack.last() !== top && !away) stack.last().restart().resume()
        windows().forEach { layOut(it) }
        return changed
    }

    /** Creates the service an Intent names (once) and hands it the Intent, as Android starts it. */
    @Suppress("UNCHECKED_CAST")
    private fun start(intent: Intent) {
        val name = intent.component?.className ?: app.packageManager.resolveService(intent, 0)?.serviceInfo?.name ?: return
        val service = services.getOrPut(name) { Robolectric.buildService(Class.forName(name) as Class<Service>, intent).create() }
        service.get().onStartCommand(intent, 0, services.size)
    }

    /** A push message with a notification, through the messaging service the manifest declares. */
    @Suppress("UNCHECKED_CAST")
    private fun push(data: Map<String, String>) {
        val name = app.packageManager.queryIntentServices(
            Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName), 0
        ).single().serviceInfo.name
        val service = Robolectric.buildService(Class.forName(name) as Class<FirebaseMessagingService>).create()
        val notification = bundleOf("gcm.n.e" to "1", "gcm.n.title" to (data["title"] ?: app.applicationInfo.loadLabel(app.packageManager).toString()),
            "gcm.n.body" to data["body"])
        service.get().onMessageReceived(RemoteMessage(notification.apply { (data - "title" - "body").forEach { (k, v) -> putString(k, v) } }))
        service.destroy()
    }

    /** The notifications the app shows, oldest first. */
    private fun notifications(): List<StatusBarNotification> =
        app.getSystemService(NotificationManager::class.java).activeNotifications.sortedBy { it.notification.`when` }

    /** A finger down at the first point, along the others and up at the last, in pixels on the screen. */
    private fun touch(points: List<Pair<Float, Float>>) {
        val window = windows().last()
        val at = origin(window)
        val (from, to) = points.first() to points.last()
        val path = (0..10).map { from.first + (to.first - from.first) * it / 10 to from.second + (to.second - from.second) * it / 10 }
        val down = SystemClock.uptimeMillis()
        path.forEachIndexed { i, (x, y) ->
            val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; path.lastIndex -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            // A tap stays on its point: its moves are no drag.
            if (action == MotionEvent.ACTION_MOVE && from == to) return@forEachIndexed
            MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x - at.x, y - at.y, 0).apply {
                source = InputDevice.SOURCE_TOUCHSCREEN
                window.dispatchTouchEvent(this)
                recycle()
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        }
    }

    /** Words typed into the focused text field (else the only one), then the keyboard's action key. */
    @OptIn(ExperimentalComposeUiApi::class)
    private fun type(words: String) {
        val views = windows().flatMap { all(it) }.filter { it.onScreen }
        val edits = views.filterIsInstance<EditText>()
        (edits.firstOrNull { it.hasFocus() } ?: edits.singleOrNull())?.let { edit ->
            edit.append(words)
            return edit.onEditorAction((edit.imeOptions and EditorInfo.IME_MASK_ACTION).takeIf { it != 0 } ?: EditorInfo.IME_ACTION_DONE)
        }
        val fields = views.filterIsInstance<ViewRootForTest>().flatMap { nodes(it.semanticsOwner.rootSemanticsNode) }
            .filter { SemanticsActions.SetText in it.config }
        val field = fields.firstOrNull { it.config.getOrNull(SemanticsProperties.Focused) == true } ?: fields.single()
        val text = field.config.getOrNull(SemanticsProperties.EditableText)?.text.orEmpty()
        field.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(text + words))
        shadowOf(Looper.getMainLooper()).idle()
        field.config.getOrNull(SemanticsActions.OnImeAction)?.action?.invoke()
    }

    private fun all(view: View): List<View> = listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())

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

    /** The windows on the screen, bottom first: the top Activity's and its open pop-ups and dialogs. */
    private fun windows(): List<View> = listOf(top.window.decorView) + dialogs.mapNotNull { it.window?.decorView }

    /** Where a window stands on the screen: a dialog's where its gravity puts it. */
    private fun origin(window: View): Point {
        val gravity = (window.layoutParams as? WindowManager.LayoutParams)?.gravity ?: return Point()
        val screen = top.window.decorView
        return Rect().also { Gravity.apply(gravity, window.width, window.height, Rect(0, 0, screen.width, screen.height), it) }
            .let { Point(it.left, it.top) }
    }

    /** The visible texts of the top Activity's views, its Compose trees and its open pop-ups. */
    fun screen(): List<String> = windows().flatMap { texts(it) }

    fun print() {
        if (away) println("== home screen (the app is in the background)") else {
            println("== ${top.javaClass.simpleName}")
            screen().forEach { println("   $it") }
            // Taps go to the top window: its controls are the ones to reach.
            controls(windows().last()).forEach { println("   $it") }
        }
        if (ShadowToast.shownToastCount() > toasts) println("   (toast) ${ShadowToast.getTextOfLatestToast()}")
        toasts = ShadowToast.shownToastCount()
        notifications().map { it.notification }.forEach { n ->
            val actions = n.actions?.joinToString(", ", " [", "]") { it.title } ?: ""
            println("   (notification) ${n.extras.getCharSequence(Notification.EXTRA_TITLE)}: ${n.extras.getCharSequence(Notification.EXTRA_TEXT)}$actions")
        }
        if (!away) shot("${++step}-${top.javaClass.simpleName}")
    }

    /** Each clickable control of a window that reads no text, as `[control @x,y]` at its centre in dp. */
    @OptIn(ExperimentalComposeUiApi::class)
    private fun controls(window: View): List<String> {
        val at = origin(window)
        // Only what lies within the window can be tapped.
        fun control(x: Float, y: Float) = "[control @${((x + at.x) / density).toInt()},${((y + at.y) / density).toInt()}]"
            .takeIf { x in 0f..window.width.toFloat() && y in 0f..window.height.toFloat() }
        return all(window).filter { it.onScreen }.flatMap { view ->
            val xy = IntArray(2).also { view.getLocationInWindow(it) }
            when {
                view is ViewRootForTest -> nodes(view.semanticsOwner.rootSemanticsNode)
                    .filter { SemanticsActions.OnClick in it.config && label(it) == null && !it.boundsInWindow.isEmpty }
                    .mapNotNull { control(it.boundsInWindow.center.x, it.boundsInWindow.center.y) }
                // A view over the whole window (a pop-up's outside) is no control.
                view.isClickable && texts(view).isEmpty() && (view.width < window.width || view.height < window.height) ->
                    listOfNotNull(control(xy[0] + view.width / 2f, xy[1] + view.height / 2f))
                else -> emptyList()
            }
        }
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
    fun tap(text: String): Boolean = windows().asReversed().any { click(it, text) }.also { if (it) settle() }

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

    /** The screen as it shows: the Activity, then each pop-up and dialog over it (dimmed behind). */
    private fun shot(name: String) {
        val screen = top.window.decorView
        if (System.getProperty("robolectric.graphicsMode") != "NATIVE" || screen.width == 0) return
        runCatching {
            val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            val windows = windows()
            // One dim, behind the top window that asks for it.
            val dims = windows.map { it.layoutParams as? WindowManager.LayoutParams }
            val dimmed = dims.indexOfLast { it != null && it.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0 }
            windows.forEachIndexed { i, window ->
                if (i == dimmed) canvas.drawColor(Color.argb((dims[i]!!.dimAmount * 255).toInt(), 0, 0, 0))
                val at = origin(window)
                canvas.save()
                canvas.translate(at.x.toFloat(), at.y.toFloat())
                window.draw(canvas)
                canvas.restore()
            }
            File(shots, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("   (screenshot target/start/$name.png)")
        }.onFailure { println("   (no screenshot: $it)") }
    }
}
