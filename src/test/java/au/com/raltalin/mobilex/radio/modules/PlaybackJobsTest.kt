/*
 * Tests playback from the screens, from the media service and in model rules. Top-level helpers
 * reach the MediaAdapter through Koin on each access and register media with ShadowMediaPlayer so
 * the platform player can prepare it. They also build Episode models whose audio is registered as
 * they are made. PlaybackJobsTest opens screens through Screens on the stub backend and checks
 * live stations, the schedule, the player sheet, speed, scrubbing, the sleep timer, cast and the
 * episode pop-up. MediaButtonsTest runs the app's real AppDelegate, builds MediaService from the
 * intent that playback started, and sends media keys through MediaActionReceiver.
 * PlaybackRulesTest checks on-air progress and the speed cycle without a screen, and each class
 * stops Koin after its tests.
 */
package au.com.raltalin.mobilex.radio.modules

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.mediarouter.media.MediaRouter
import au.com.raltalin.mobilex.android.getParams
import au.com.raltalin.mobilex.foundation.utils.AppProxy
import au.com.raltalin.mobilex.foundation.utils.ProxyApp
import au.com.raltalin.mobilex.foundation.utils.currentMillis
import au.com.raltalin.mobilex.foundation.utils.toDate
import au.com.raltalin.mobilex.foundation.utils.toTime
import au.com.raltalin.mobilex.player.audio.PlaybackSpeed
import au.com.raltalin.mobilex.player.cast.CastDelegate
import au.com.raltalin.mobilex.radio.R
import au.com.raltalin.mobilex.radio.app.AppDelegate
import au.com.raltalin.mobilex.radio.app.Dependency
import au.com.raltalin.mobilex.radio.data.playbackSpeed
import au.com.raltalin.mobilex.radio.dependency.set
import au.com.raltalin.mobilex.radio.media.MediaActionReceiver
import au.com.raltalin.mobilex.radio.media.MediaAdapter
import au.com.raltalin.mobilex.radio.media.MediaService
import au.com.raltalin.mobilex.radio.media.SleepTimer
import au.com.raltalin.mobilex.radio.modules.common.BaseActivity
import au.com.raltalin.mobilex.radio.modules.common.Component
import au.com.raltalin.mobilex.radio.modules.common.Param
import au.com.raltalin.mobilex.radio.modules.common.PopupFragment
import au.com.raltalin.mobilex.radio.modules.common.models.toOnAir
import au.com.raltalin.mobilex.radio.modules.common.models.toTrackItem
import au.com.raltalin.mobilex.radio.modules.episode.EpisodeFragment
import au.com.raltalin.mobilex.radio.modules.player.PlayerFragment
import au.com.raltalin.mobilex.radio.modules.player.PlayerWrapper
import au.com.raltalin.mobilex.radio.modules.timeline.TimelineActivity
import au.com.raltalin.mobilex.repo.model.audio.Episode
import au.com.raltalin.mobilex.repo.model.audio.Program
import au.com.raltalin.mobilex.repo.model.audio.Transcript
import au.com.raltalin.mobilex.userdata.UserData
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration
import java.time.Instant

/**
 * This is a getter, so each use looks up the adapter in whichever Koin container is current, even
 * after Koin restarts between tests.
 */
private val adapter get() = GlobalContext.get().get<MediaAdapter>()

/**
 * Requires both playing and the given id. Paused media or another item fails the check.
 */
private fun playing(id: String) = adapter.isPlaying && adapter.active?.id == id

/** The platform player knows the media at their decorated urls, each two minutes long. */
private fun known(url: String) = ShadowMediaPlayer.addMediaInfo(
    DataSource.toDataSource("$url?aw_0_1st.playerid=sbs-app&srcid=sbsandroid"), ShadowMediaPlayer.MediaInfo(120_000, 0)
)

private fun episode(id: String, transcripts: List<Transcript>? = null) = Episode(
    id, name = "Episode $id", description = "About $id", podcastName = "Talks", audioUrl = "http://127.0.0.1/$id.mp3",
    url = "https://example.com/$id", seconds = 120, duration = "2m", publishDate = "1 Dec 2025",
    episodeType = "full", seasonNumber = "1", episodeNumber = id.takeLast(1), audio = Episode.Audio(transcripts)
).also { known(it.audioUrl!!) }

/**
 * The playback jobs from their screens on the stub backend: the Radio tab, the Timeline, the
 * player, the sleep timer, cast and the episode pop-up.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ProxyApp::class, qualifiers = "h5000dp")
class PlaybackJobsTest : Screens() {

    @Before
    fun playback() {
        // The media router outlives a test, while the platform's router it drives does not.
        MediaRouter::class.java.getDeclaredField("sGlobal").apply { isAccessible = true }.set(null, null)
        AppProxy.shared.set(AppProxy.Status.Initial)
        // The property is set in Screens.start, so these live-stream urls follow this test's stub
        // backend.
        listOf("talk1", "talk2").forEach { known("${System.getProperty("mobilex.backend")}media/live/$it.mp3") }
    }

    /**
     * False when the view is missing or not shown.
     */
    private fun playerShown(activity: Activity) = activity.findViewById<View>(R.id.player_fragment)?.isShown == true

    /**
     * Plays the episodes as a queue starting with the first. Returns the main screen and the
     * fragment in player_fragment, and the cast fails if that fragment is not a PlayerFragment.
     */
    private fun withPlayer(vararg episodes: Episode): Pair<FragmentActivity, PlayerFragment> {
        val main = open(Component.Main) as FragmentActivity
        adapter.playEpisode(episodes.toList())
        waitFor { playing(episodes.first().uuid) }
        // as a screen shows it once playing starts
        (main as BaseActivity<*>).showPlayer(false)
        main.waitForText(episodes.first().name!!)
        return main to main.supportFragmentManager.findFragmentById(R.id.player_fragment) as PlayerFragment
    }

    @Test
    fun listenToALiveStation() {
        val main = open(Component.Main)
        // The third tab is the Radio tab.
        main.findViewById<TabLayout>(R.id.tab_layout)!!.getTabAt(2)!!.select()
        main.waitForText("See schedule")
        assertTrue(main.texts().containsAll(listOf("Radio One", "Radio Two", "Pop Desi", "Chill", "Follow")))
        main.tap("LIVE", toggle = true)
        waitFor { playing("talk1") && playerShown(main) }
        main.tap("Follow")
        main.waitForText("Unfollow")

        main.tap("Chill")
        main.waitForText("See played songs")
        main.tap("See played songs")
        val timeline = shadowOf(app).nextStartedActivity
        assertEquals(TimelineActivity::class.java.name, timeline.component?.className)
        // getParams gives the extras as a map, and it is compared whole, so any extra parameter
        // fails the check.
        assertEquals(mapOf(Param.CHANNEL_ID to "chill", Param.HISTORY to true), timeline.getParams())
    }

    @Test
    fun scheduleAndRecentlyPlayed() {
        val schedule = open(Component.Timeline, Param.CHANNEL_ID to "talk1")
        // Seven days from today in 86,400,000 ms steps, formatted by toDate as the day tabs show
        // them.
        val days = (0..6).map { (currentMillis + it * 86_400_000L).toDate }
        waitFor { schedule.texts().containsAll(days) && "Follow" in schedule.texts() }
        schedule.tap("LIVE", toggle = true)
        waitFor { playing("talk1") && playerShown(schedule) }
        schedule.tap(days[1])
        // The heading joins the channel and the day with a bullet character.
        waitFor { schedule.texts().any { "Radio One \u2022 ${days[1]}" in it } }

        val songs = open(Component.Timeline, Param.CHANNEL_ID to "chill", Param.HISTORY to true)
        // Played songs are counted by the " - " in their texts, and more than five must show.
        waitFor { songs.texts().count { " - " in it } > 5 }
    }

    @Test
    fun miniAndFullPlayer() {
        val (main, player) = withPlayer(episode("e1"), episode("e2"))
        // the tab bar stays in front of the collapsed sheet, under the mini player
        assertTrue(main.findViewById<View>(R.id.bottom_layout).z > main.findViewById<View>(R.id.player_fragment).z)
        // dragged open: the sheet is the inflated player
        BottomSheetBehavior.from(main.findViewById<View>(R.id.player_fragment)).state = BottomSheetBehavior.STATE_EXPANDED
        waitFor { "Coming next" in main.texts() && main.texts().any { "Episode e2" in it } }

        // One press moves the speed to SPEED_1_2, which is saved in UserData and applied to the
        // adapter's rate.
        player.onPlaybackSpeedClick()
        assertEquals(PlaybackSpeed.SPEED_1_2, UserData.shared.playbackSpeed)
        assertEquals(1.2f, adapter.playbackRate)
        player.onScrub(50)
        // A scrub to 50 on a 120,000 ms episode lands at 60,000 ms. The range allows up to 1.5 s
        // of play after it.
        waitFor { adapter.current in 60_000L..61_500L }
        player.onForwardClick()
        waitFor { adapter.current >= 90_000L }
        // the sleep timer opens over the full player
        player.onSleepTimerClick()
        main.waitForText("15 minutes")
    }

    @Test
    fun sleepTimer() {
        val screen = open(Component.Timer)
        screen.waitForText("15 minutes")
        // With nothing playing, the end-of-episode choice is not offered.
        assertFalse("When this episode ends" in screen.texts())
        screen.tap("15 minutes")
        screen.tap("Start")
        // The remaining time reads "14m" once the 15-minute timer is counting down.
        waitFor { screen.texts().containsAll(listOf("Pause", "14m")) }
        screen.tap("Pause")
        screen.waitForText("Resume")
        assertTrue(GlobalContext.get().get<SleepTimer>().paused)
        screen.tap("Stop")
        screen.waitForText("Start")

        // With an episode on, the timer may end with it: only a stop button, and the time it ends
        adapter.playEpisode(listOf(episode("e1")))
        waitFor { playing("e1") }
        val ends = open(Component.Timer)
        ends.waitForText("When this episode ends")
        ends.tap("When this episode ends")
        ends.tap("Start")
        ends.waitForText("Stop")
        assertFalse("Pause" in ends.texts())
        // The expected end time is now plus what is left of the episode. With current at 30,000,
        // that is now plus 90,000 ms, formatted by toTime.
        assertTrue((currentMillis + 120_000 - adapter.current).toTime in ends.texts())
    }

    @Test
    fun castFindsNoDeviceAndPlaysLocally() {
        val main = open(Component.Main)
        // performClick returns true only when a click listener ran.
        assertTrue(main.findViewById<View>(R.id.media_route_button).performClick())
        main.waitForText("Cast to")
        adapter.playEpisode(listOf(episode("e1")))
        waitFor { playing("e1") }
        // Robolectric offers no cast device, so playback stays local.
        assertFalse(GlobalContext.get().get<CastDelegate>().connected)
    }

    @Test
    fun episodePopUp() {
        val (main, player) = withPlayer(episode("e1"), episode("e2", listOf(Transcript("Host", "Hello"))))
        player.onItemSelect(episode("e2").toTrackItem(false))
        main.waitForText("View transcript")
        assertTrue(main.texts().containsAll(listOf(
            "Season 1 Episode 2", "Episode e2", "1 Dec 2025", "2m", "Transcript", "About e2", "Read more", "Share"
        )))
        // single fails unless exactly one PopupFragment is shown.
        val popup = main.supportFragmentManager.fragments.filterIsInstance<PopupFragment>().single()
        // the play button reads nothing, so it is pressed through the screen's actor
        popup.childFragmentManager.fragments.filterIsInstance<EpisodeFragment>().single().actor.onTogglePlay()
        waitFor { playing("e2") }
        main.tap("Share")
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).nextStartedActivity.action)
    }
}

/** Audio in the background: the media service and the media buttons, on the app as it starts. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AppDelegate::class)
class MediaButtonsTest {
    /**
     * AppDelegate is the application here, so Koin comes from its startup rather than from
     * Dependency.register.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun stop() = stopKoin()

    /**
     * Bounded at 400 rounds, 20 s of looper time, with no Compose layout because no screen is
     * open.
     */
    private fun waitFor(done: () -> Boolean) {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun theServiceShowsWhatPlaysAndTheButtonsReachIt() {
        adapter.playEpisode(listOf(episode("e1")))
        waitFor { playing("e1") }
        // Playing started MediaService. The service is built from that recorded intent and given
        // start id 1.
        val service = Robolectric.buildService(MediaService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1).get()
        waitFor { shadowOf(service).lastForegroundNotification?.extras?.getString(Notification.EXTRA_TITLE) == "Episode e1" }
        fun press(key: Int) {
            // The receiver turns the key into another service start. Robolectric only records that
            // start, so its intent is handed to onStartCommand directly.
            MediaActionReceiver().onReceive(app, Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, KeyEvent(KeyEvent.ACTION_DOWN, key)))
            service.onStartCommand(shadowOf(app).nextStartedService, 0, 2)
        }
        press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
        // No wait is needed, because the pause has taken effect by the time onStartCommand
        // returns.
        assertFalse(adapter.isPlaying)
        press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
        waitFor { playing("e1") }
        // stop saves the status; with no screen open that ends the service too
        press(KeyEvent.KEYCODE_MEDIA_STOP)
        assertFalse(adapter.isPlaying)
        // nothing plays, so no notification stays
        assertTrue(shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.isEmpty())
        // nextStoppedService shows the service was asked to stop.
        assertEquals(MediaService::class.java.name, shadowOf(app).nextStoppedService?.component?.className)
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
        // Each program runs one hour from start, with its times as ISO-8601 instants.
        fun program(start: Long) = Program("p$start", "P", Instant.ofEpochMilli(start).toString(), Instant.ofEpochMilli(start + hour).toString())
        val starting = program(now)
        val ended = program(now - hour)
        // Only the program whose hour contains now counts as playing.
        assertEquals(listOf(starting), listOf(ended, starting).filter { it.isPlaying })
        // A program starting now is 0 percent through.
        assertEquals(0, starting.toOnAir(null, null, false, false).progress)
        // the stream runs behind the clock, so the program that just ended still shows its end
        assertEquals(99, ended.toOnAir(null, null, false, false).progress)
    }

    @Test
    fun speedCyclesBackToTheSlowestAndIsKept() {
        // There is no Screens base class here, so Koin is registered directly.
        Dependency.register(RuntimeEnvironment.getApplication())
        UserData.shared.playbackSpeed = PlaybackSpeed.SPEED_2_0
        // From the fastest speed, nextSpeed wraps to 0.5 and returns that speed's icon name.
        assertEquals("ic_speed_0_5", PlayerWrapper().nextSpeed())
        assertEquals(PlaybackSpeed.SPEED_0_5, UserData.shared.playbackSpeed)
        assertEquals(0.5f, adapter.playbackRate)
    }
}
