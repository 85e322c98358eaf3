package au.com.raltalin.mobilex.radio.modules

import android.app.Activity
import android.app.Notification
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.InternalComposeUiApi
import androidx.mediarouter.media.MediaRouter
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import au.com.raltalin.mobilex.android.putParams
import au.com.raltalin.mobilex.foundation.utils.AppProxy
import au.com.raltalin.mobilex.foundation.utils.ProxyApp
import au.com.raltalin.mobilex.foundation.utils.currentMillis
import au.com.raltalin.mobilex.foundation.utils.toDate
import au.com.raltalin.mobilex.foundation.utils.toTime
import au.com.raltalin.mobilex.android.getParams
import au.com.raltalin.mobilex.player.audio.PlaybackSpeed
import au.com.raltalin.mobilex.player.cast.CastDelegate
import au.com.raltalin.mobilex.radio.R
import au.com.raltalin.mobilex.radio.app.Dependency
import au.com.raltalin.mobilex.radio.data.playbackSpeed
import au.com.raltalin.mobilex.radio.dependency.set
import au.com.raltalin.mobilex.radio.media.MediaAdapter
import au.com.raltalin.mobilex.radio.media.MediaService
import au.com.raltalin.mobilex.radio.media.SleepTimer
import au.com.raltalin.mobilex.radio.modules.common.Param
import au.com.raltalin.mobilex.radio.modules.common.models.toOnAir
import au.com.raltalin.mobilex.radio.modules.common.models.toTrackItem
import au.com.raltalin.mobilex.radio.modules.player.PlayerFragment
import au.com.raltalin.mobilex.radio.modules.player.PlayerWrapper
import au.com.raltalin.mobilex.radio.modules.radio.RadioFragment
import au.com.raltalin.mobilex.radio.modules.timeline.TimelineActivity
import au.com.raltalin.mobilex.radio.modules.timer.TimerActivity
import au.com.raltalin.mobilex.repo.model.audio.Episode
import au.com.raltalin.mobilex.repo.model.audio.Program
import au.com.raltalin.mobilex.repo.model.audio.Transcript
import au.com.raltalin.mobilex.userdata.UserData
import backend.StubBackend
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration
import java.time.Instant

/**
 * The playback jobs from their screens, on the stub backend: the Radio tab, the Timeline, the
 * player, the sleep timer, the media service and its buttons, cast, and the episode pop-up.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ProxyApp::class, qualifiers = "w411dp-h2000dp")
class PlaybackJobsTest {
    companion object {
        private val backend by lazy { StubBackend() }
    }

    private val app get() = RuntimeEnvironment.getApplication()
    private val adapter get() = GlobalContext.get().get<MediaAdapter>()

    @Before
    fun start() {
        System.setProperty("mobilex.backend", backend.baseUrl)
        // The media router outlives a test, while the platform's router it drives does not.
        MediaRouter::class.java.getDeclaredField("sGlobal").apply { isAccessible = true }.set(null, null)
        Dependency.register(app)
        AppProxy.shared.set(AppProxy.Status.Initial)
        listOf("talk1", "talk2").forEach { known("${backend.baseUrl}media/live/$it.mp3") }
    }

    // Closed screens ask for no more frames: one still pending when the test ends would hold up
    // the next test's Compose frames.
    @After
    fun stop() {
        ShadowDialog.getShownDialogs().forEach { it.dismiss() }
        opened.forEach { it.pause().stop().destroy() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        stopKoin()
    }

    private fun known(url: String) = ShadowMediaPlayer.addMediaInfo(
        DataSource.toDataSource("$url?aw_0_1st.playerid=sbs-app&srcid=sbsandroid"), ShadowMediaPlayer.MediaInfo(120_000, 0)
    )

    private fun episode(id: String, transcripts: List<Transcript>? = null) = Episode(
        id, name = "Episode $id", description = "About $id", podcastName = "Talks", audioUrl = "http://127.0.0.1/$id.mp3",
        url = "https://example.com/$id", seconds = 120, duration = "2m", publishDate = "1 Dec 2025",
        episodeType = "full", seasonNumber = "1", episodeNumber = id.takeLast(1), audio = Episode.Audio(transcripts)
    ).also { known(it.audioUrl!!) }

    // Answers come from the network, and playing waits for the advertising id, off the main thread.
    private fun settle(check: () -> Boolean = { false }) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // Robolectric doesn't draw, and Compose lays out new content when drawn.
            last?.let { roots(it).forEach(::layout) }
            if (check()) return
            Thread.sleep(50)
        }
        assertTrue("timed out: ${last?.let(::texts)}", check())
    }

    private var last: Activity? = null
    private val opened = mutableListOf<ActivityController<*>>()
    private fun <T : Activity> open(clazz: Class<T>, vararg params: Pair<String, Any>): T =
        Robolectric.buildActivity(clazz, Intent(app, clazz).apply { putParams(params.toMap()) }).setup()
            .also { opened += it }.get().also { last = it }

    private fun roots(activity: Activity) =
        ShadowDialog.getShownDialogs().filter { it.isShowing }.mapNotNull { it.window?.decorView } + activity.window.decorView

    @OptIn(InternalComposeUiApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)
    private fun layout(view: View): Unit = when (view) {
        is ViewRootForTest -> view.measureAndLayoutForTest()
        is ViewGroup -> (0 until view.childCount).forEach { layout(view.getChildAt(it)) }
        else -> Unit
    }

    private fun nodes(view: View): List<SemanticsNode> = when {
        !view.isShown -> emptyList()
        view is ViewRootForTest -> generateSequence(listOf(view.semanticsOwner.rootSemanticsNode)) { level ->
            level.flatMap { it.children }.ifEmpty { null }
        }.flatten().toList()
        view is ViewGroup -> (0 until view.childCount).flatMap { nodes(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
        config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    private fun views(view: View): List<TextView> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { views(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun texts(activity: Activity) =
        roots(activity).flatMap { nodes(it).flatMap { n -> n.texts() } + views(it).map { v -> v.text.toString() } }

    /** Taps what reads [text] (a Compose node, else a view), or the nth toggle button. */
    private fun tap(activity: Activity, text: String? = null, toggle: Int = 0) {
        val all = roots(activity).flatMap(::nodes).filter { it.config.getOrNull(SemanticsActions.OnClick) != null }
        val node = if (text == null) all.filter { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }[toggle]
        else all.firstOrNull { text in it.texts() }
        node?.config?.get(SemanticsActions.OnClick)?.action?.invoke()
            ?: roots(activity).flatMap(::views).first { it.text.toString() == text }.performClick()
        settle { true }
    }

    private fun playing(id: String) = adapter.isPlaying && adapter.active?.id == id

    private fun playerShown(activity: Activity) = activity.findViewById<View>(R.id.player_fragment)?.isShown == true

    @Test
    fun listenToALiveStation() {
        val host = open(TimerActivity::class.java)
        host.supportFragmentManager.beginTransaction().replace(R.id.fragment_container, RadioFragment()).commitNow()
        settle { "LIVE" in texts(host) && "See schedule" in texts(host) }
        assertTrue(texts(host).containsAll(listOf("Radio One", "Radio Two", "Pop Desi", "Chill", "Follow")))

        tap(host)
        settle { playing("talk1") && playerShown(host) }
        tap(host, "Follow")
        settle { "Unfollow" in texts(host) }

        tap(host, "Chill")
        settle { "Songs" in texts(host) && "See played songs" in texts(host) }
        tap(host, "See played songs")
        val timeline = shadowOf(app).nextStartedActivity
        assertEquals(TimelineActivity::class.java.name, timeline.component?.className)
        assertEquals(mapOf(Param.CHANNEL_ID to "chill", Param.HISTORY to true), timeline.getParams())
    }

    @Test
    fun scheduleAndRecentlyPlayed() {
        val schedule = open(TimelineActivity::class.java, Param.CHANNEL_ID to "talk1")
        settle { "Radio One" in texts(schedule) && "Follow" in texts(schedule) }
        val today = Instant.now().toEpochMilli()
        val days = (0..6).map { (today + it * 86_400_000L).toDate }
        assertTrue(texts(schedule).containsAll(days))
        tap(schedule)
        settle { playing("talk1") && playerShown(schedule) }
        tap(schedule, days[1])
        assertTrue(texts(schedule).any { it.startsWith("Radio One \u2022 ${days[1]}") })

        val songs = open(TimelineActivity::class.java, Param.CHANNEL_ID to "chill", Param.HISTORY to true)
        settle { texts(songs).count { it.contains(":") && it.contains(" - ") } > 5 }
    }

    @Test
    fun miniAndFullPlayer() {
        val host = open(TimerActivity::class.java)
        adapter.playEpisode(listOf(episode("e1"), episode("e2")))
        settle { playing("e1") }
        host.showPlayer(false)
        settle { "Episode e1" in texts(host) }
        val player = host.supportFragmentManager.findFragmentById(R.id.player_fragment) as PlayerFragment
        // dragged open: the sheet is the inflated player
        BottomSheetBehavior.from(host.findViewById<View>(R.id.player_fragment)).state = BottomSheetBehavior.STATE_EXPANDED
        settle { "Coming next" in texts(host) && "Episode e2" in texts(host) }

        player.onPlaybackSpeedClick()
        assertEquals(PlaybackSpeed.SPEED_1_2, UserData.shared.playbackSpeed)
        assertEquals(1.2f, adapter.playbackRate)
        player.onScrub(50)
        settle { adapter.current in 60_000L..61_500L }
        player.onForwardClick()
        settle { adapter.current >= 90_000L }
    }

    @Test
    fun sleepTimer() {
        val screen = open(TimerActivity::class.java)
        settle { "15 minutes" in texts(screen) }
        assertFalse("When this episode ends" in texts(screen))
        tap(screen, "15 minutes")
        tap(screen, "Start")
        settle { "Pause" in texts(screen) && "14m" in texts(screen) }
        tap(screen, "Pause")
        settle { "Resume" in texts(screen) }
        assertTrue(GlobalContext.get().get<SleepTimer>().paused)
        tap(screen, "Stop")
        settle { "Start" in texts(screen) }

        // With an episode on, the timer may end with it: only a stop button, and the time it ends
        adapter.playEpisode(listOf(episode("e1")))
        settle { playing("e1") }
        val ends = open(TimerActivity::class.java)
        settle { "When this episode ends" in texts(ends) }
        tap(ends, "When this episode ends")
        tap(ends, "Start")
        settle { "Stop" in texts(ends) }
        assertFalse("Pause" in texts(ends))
        assertTrue((currentMillis + 120_000 - adapter.current).toTime in texts(ends))
    }

    @Test
    fun backgroundPlaybackAndMediaButtons() {
        adapter.playEpisode(listOf(episode("e1")))
        settle { playing("e1") }
        val started = shadowOf(app).nextStartedService
        assertEquals(MediaService::class.java.name, started.component?.className)
        val service = Robolectric.buildService(MediaService::class.java, started).create().startCommand(0, 1).get()
        // the next update shows what plays, in the foreground
        settle { shadowOf(service).lastForegroundNotification?.extras?.getString(Notification.EXTRA_TITLE) == "Episode e1" }
        assertFalse(shadowOf(service).isForegroundStopped)
        fun press(key: Int) = service.onStartCommand(
            Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, KeyEvent(KeyEvent.ACTION_DOWN, key)), 0, 2
        ).also { settle { true } }
        press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
        assertFalse(adapter.isPlaying)
        press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
        settle { playing("e1") }
    }

    @Test
    fun castFindsNoDeviceAndPlaysLocally() {
        val host = open(TimerActivity::class.java)
        assertTrue(host.findViewById<View>(R.id.media_route_button).performClick())
        settle { "Cast to" in texts(host) }
        adapter.playEpisode(listOf(episode("e1")))
        settle { playing("e1") }
        assertFalse(GlobalContext.get().get<CastDelegate>().connected)
    }

    @Test
    fun episodePopUp() {
        val host = open(TimerActivity::class.java)
        adapter.playEpisode(listOf(episode("e1"), episode("e2", listOf(Transcript("Host", "Hello")))))
        settle { playing("e1") }
        host.showPlayer(false)
        settle { playerShown(host) }
        val player = host.supportFragmentManager.findFragmentById(R.id.player_fragment) as PlayerFragment
        player.onItemSelect(episode("e2").toTrackItem(false))
        settle { "Episode e2" in texts(host) && "Share" in texts(host) }
        assertTrue(texts(host).containsAll(listOf("Season 1 Episode 2", "1 Dec 2025", "2m", "Transcript", "About e2", "Read more", "View transcript")))
        tap(host, toggle = 0)
        settle { playing("e2") }
        tap(host, "Share")
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).nextStartedActivity.action)
    }
}

/** The rules the playback jobs rest on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ProxyApp::class)
class PlaybackRulesTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun theProgramStartingNowIsOnAirFromZeroAndTheEndedOneIsNot() {
        val hour = 3_600_000L
        val now = currentMillis
        fun program(start: Long) = Program("p$start", "P", Instant.ofEpochMilli(start).toString(), Instant.ofEpochMilli(start + hour).toString())
        val starting = program(now)
        val ended = program(now - hour)
        assertEquals(listOf(starting), listOf(ended, starting).filter { it.isPlaying })
        assertEquals(0, starting.toOnAir(null, null, false, false).progress)
        // the stream runs behind the clock, so the program that just ended still shows its end
        assertEquals(99, ended.toOnAir(null, null, false, false).progress)
    }

    @Test
    fun speedCyclesBackToTheSlowestAndIsKept() {
        Dependency.register(RuntimeEnvironment.getApplication())
        UserData.shared.playbackSpeed = PlaybackSpeed.SPEED_2_0
        assertEquals("ic_speed_0_5", PlayerWrapper().nextSpeed())
        assertEquals(PlaybackSpeed.SPEED_0_5, UserData.shared.playbackSpeed)
        assertEquals(0.5f, GlobalContext.get().get<MediaAdapter>().playbackRate)
    }
}
