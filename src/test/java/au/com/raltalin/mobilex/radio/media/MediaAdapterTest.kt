/*
 * Plays episodes and a channel through a real MediaAdapter on Robolectric's ShadowMediaPlayer and
 * checks the state around playback. That state covers the queue and position MediaSource saves in
 * the cache, the History of interrupted items, the SleepTimer's stop and end estimate, and the
 * on-air program fetched from a stub backend. Each test builds its adapter with the shared timer,
 * tokenizer and cache and registers one observer, which records what plays and every finish.
 * Playback starts off the main thread, so tests poll with waitFor before asserting, and idle
 * advances the main looper's clock to move the play position.
 */
package au.com.raltalin.mobilex.radio.media

import android.media.AudioManager
import android.os.Looper
import au.com.raltalin.mobilex.cache.Cache
import au.com.raltalin.mobilex.foundation.utils.Directory
import au.com.raltalin.mobilex.foundation.utils.ProxyApp
import au.com.raltalin.mobilex.foundation.utils.currentMillis
import au.com.raltalin.mobilex.network.HttpEngine
import au.com.raltalin.mobilex.player.MediaData
import au.com.raltalin.mobilex.radio.impl.passkey.StreamGuysTokenizer
import au.com.raltalin.mobilex.repo.model.audio.Channel
import au.com.raltalin.mobilex.repo.model.audio.Episode
import au.com.raltalin.mobilex.repo.repository.Endpoint
import au.com.raltalin.mobilex.repo.repository.MolApi
import au.com.raltalin.mobilex.repo.repository.config.ConfigRepository
import au.com.raltalin.mobilex.repo.repository.config.mol.MolConfigsApi
import au.com.raltalin.mobilex.repo.repository.config.mol.MolFeaturedApi
import au.com.raltalin.mobilex.repo.repository.config.mol.MolTopicsApi
import au.com.raltalin.mobilex.repo.repository.feeds.FeedsRepository
import au.com.raltalin.mobilex.repo.repository.feeds.mol.EpgServiceApi
import au.com.raltalin.mobilex.repo.repository.feeds.mol.MolCatchupApi
import au.com.raltalin.mobilex.repo.repository.molHttpConfig
import backend.StubBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit

/**
 * Playback through the app's MediaAdapter, MediaSource, History and SleepTimer on the player SDK. The
 * host's part: the platform player knows the media only at their decorated urls.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ProxyApp::class)
class MediaAdapterTest {
    private val tokenizer = StreamGuysTokenizer()
    private val timer = SleepTimer()
    private val cache = Cache(Directory("cache"))
    /**
     * Each onFinish argument in order of arrival.
     */
    private val finished = mutableListOf<Boolean>()
    /**
     * Id of the item the last update reported as playing, or null once an update says nothing
     * plays.
     */
    private var playing: String? = null
    private val observer = object : MediaAdapter.Observer {
        override fun onUpdate(mediaData: MediaData, playing: Boolean, position: Long, duration: Long) {
            this@MediaAdapterTest.playing = mediaData.id.takeIf { playing }
        }

        override fun onFinish(manually: Boolean) { finished += manually }
    }

    /**
     * A new MediaSource over the same cache reads back what an earlier one saved, which is how the
     * restore test checks the queue.
     */
    private fun source() = MediaSource(History(cache), tokenizer)
    private fun adapter(fetcher: OnAirFetcher? = null, source: MediaSource = source()) =
        MediaAdapter(fetcher, timer, null, source, tokenizer).also { it.addObserver(observer) }

    /**
     * Each episode lasts 120 s and is registered with the shadow player before the adapter sees
     * it.
     */
    private fun episode(id: String) = Episode(id, name = id, audioUrl = "http://127.0.0.1/$id.mp3", seconds = 120).also { known(it.audioUrl!!) }
    private fun channel(url: String = "http://127.0.0.1/live.mp3") = Channel("talk1", "Radio One", streamUrl = url).also { known(url) }

    /**
     * ShadowMediaPlayer plays only data sources it has been told about. The adapter hands it the
     * url with the query shown appended, so that decorated form is what gets registered, with a
     * 120000 ms duration and no preparation delay.
     */
    private fun known(url: String) = ShadowMediaPlayer.addMediaInfo(
        DataSource.toDataSource("$url?aw_0_1st.playerid=sbs-app&srcid=sbsandroid"), ShadowMediaPlayer.MediaInfo(120_000, 0)
    )

    /**
     * Advances the main looper's clock by ms and runs each task due in that span, which moves the
     * play position on by that much.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    // Playing waits for the advertising id off the main thread.
    private fun waitFor(check: () -> Boolean) {
        // Up to 300 rounds of draining the looper and sleeping 10 ms, about three seconds of wall
        // time, before the test fails.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun episodesPlayAtTheirDecoratedUrlAndTheQueueIsRestored() {
        val adapter = adapter()
        adapter.playEpisode(listOf(episode("e1"), episode("e2")), mapOf("extra_program" to "Talks"))
        waitFor { playing == "e1" }
        assertEquals("e1", adapter.active?.id)
        // Thirty seconds in, saveStatus writes the queue, extras and position. The restored
        // position is allowed 1.5 s of slack for the time playback took to start.
        idle(30_000)
        adapter.saveStatus()

        val restored = source()
        assertEquals(listOf("e1", "e2"), restored.episodes.map { it.uuid })
        assertEquals(mapOf("extra_program" to "Talks"), restored.extra)
        assertEquals(30_000.0, restored.position.toDouble(), 1500.0)
    }

    @Test
    fun togglePausesOnDemandAndStopsLive() {
        val adapter = adapter()
        adapter.playEpisode(listOf(episode("e1")))
        waitFor { playing == "e1" }
        idle(5_000)
        // On demand, a toggle pauses without reporting a finish.
        adapter.togglePlay()
        assertFalse(adapter.isPlaying)
        assertEquals(emptyList<Boolean>(), finished)
        // played again from where it paused
        adapter.togglePlay()
        waitFor { playing == "e1" }
        idle(1_000)
        // The position is 5 s before the pause plus 1 s after resuming, so at least 6000 ms shows
        // the episode resumed rather than starting over.
        assertTrue(adapter.current >= 6_000)

        adapter.playChannel(channel())
        waitFor { playing == "talk1" }
        // Cleared so that only the finish caused by stopping the live stream is counted.
        finished.clear()
        adapter.togglePlay()
        assertFalse(adapter.isPlaying)
        assertEquals(listOf(true), finished)
    }

    @Test
    fun aPausedEpisodeStaysPausedWhenAnInterruptionEnds() {
        val adapter = adapter()
        adapter.playEpisode(listOf(episode("e1")))
        waitFor { playing == "e1" }
        adapter.togglePlay()
        // a call takes the audio focus and gives it back
        val focus = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AudioManager::class.java)).lastAudioFocusRequest.listener
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT)
        idle(1_000)
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN)
        idle(1_000)
        assertFalse(adapter.isPlaying)
    }

    @Test
    fun sleepTimerStopsWhenUpAndWhenEndsFollowsThePosition() {
        val adapter = adapter()
        // The timer is started before any playback, so the channel plays under a running
        // fifteen-minute timer.
        timer.current = SleepOption.In15Mins
        timer.startTimer()
        adapter.playChannel(channel())
        waitFor { playing == "talk1" }
        // scrubbed to its end, the timer is up at the next update
        timer.progress = 100
        idle(1_000)
        assertFalse(adapter.isPlaying)

        timer.stopTimer(true)
        timer.current = SleepOption.WhenEnds
        // The end passed here is 60 s away, yet the estimate checked below follows the queue
        // instead.
        timer.startTimer(currentMillis + 60_000)
        adapter.playEpisode(listOf(episode("e1"), episode("e2")))
        waitFor { playing == "e1" }
        idle(30_000)
        // ends with the queue: 240 s of episodes less the 30 s played
        assertEquals((currentMillis + 210_000).toDouble(), timer.estimation.toDouble(), 1500.0)
    }

    @Test
    fun historyKeepsTheThreeLatestInterruptedItems() {
        val adapter = adapter()
        adapter.playChannel(channel())
        waitFor { playing == "talk1" }
        // Interruptions, in order, are talk1, e1, e2, e3 and e4. With room for three, talk1 and
        // then e1 drop out.
        listOf("e1", "e2", "e3", "e4", "e5").forEach {
            adapter.playEpisode(listOf(episode(it)))
            waitFor { playing == it }
            idle(5_000)
        }
        // e5 still plays; the channel's record was the oldest and went first
        assertEquals(listOf("e4", "e3", "e2"), adapter.history?.getRecent()?.map { (it as Episode).uuid })
        // getRecent lists newest first, while a fresh History over the same cache gives its
        // snapshot oldest first.
        assertEquals(listOf("e2", "e3", "e4"), History(cache).getSnapshot())
    }

    @Test
    fun anItemInterruptedAgainBecomesTheNewestInTheHistory() {
        val adapter = adapter()
        // Records go e1, then e1 e2, then e1 e2 e3. The second e1 moves to newest, giving e2 e3
        // e1, and e4 then pushes out e2, giving e3 e1 e4.
        listOf("e1", "e2", "e3", "e1", "e4", "e5").forEach {
            adapter.playEpisode(listOf(episode(it)))
            waitFor { playing == it }
            idle(5_000)
        }
        // e1, the oldest record, was interrupted again, so e2 went first
        assertEquals(listOf("e3", "e1", "e4"), History(cache).getSnapshot())
    }

    @Test
    fun liveNowPlayingIsTheProgramOnAirInTheSchedule() {
        // The stub's base url is published under the mobilex.backend property. The finally block
        // stops Koin, closes the stub and clears the property, so later tests run without them.
        val backend = StubBackend().also { System.setProperty("mobilex.backend", it.baseUrl) }
        val engine = HttpEngine(Endpoint.QA.molHttpConfig)
        // A Koin container with just the config and feeds repositories, both built on one
        // HttpEngine aimed at the QA endpoint config, for the OnAirFetcher made below with no
        // arguments.
        startKoin {
            modules(module {
                single { ConfigRepository(MolTopicsApi(engine, MolApi.Version.V2), MolFeaturedApi(engine), MolConfigsApi(engine), null) }
                single { FeedsRepository(EpgServiceApi(engine), MolCatchupApi(engine)) }
            })
        }
        try {
            val source = source()
            val adapter = adapter(OnAirFetcher(), source)
            val controls = NowPlayingControls().also { it.attach(adapter) }
            adapter.playChannel(channel("${backend.baseUrl}media/live/talk1.mp3"))
            // the stub's talk1 alternates its two shows hourly, from midnight
            val now = ZonedDateTime.now()
            // For example, a test run at 14:20 falls in an even hour and expects Arabic Radio,
            // while one at 15:20 expects Greek Radio.
            val onAir = NowPlaying(if (now.hour % 2 == 0) "Arabic Radio" else "Greek Radio", "LIVE - Radio One", "")
            // The icon url is blanked on both sides because the test does not pin it.
            waitFor { adapter.getNowPlaying()?.copy(iconUrl = "") == onAir }
            // and the remote controls show it from the next update
            waitFor { playing == "talk1" }
            idle(1_000)
            assertEquals(onAir.title, source.onAirMediaData?.title)
            controls.detach(adapter)
            var end = 0L
            adapter.estimate { end = it }
            waitFor { end > 0 }
            // The estimate ends at the next full hour, when the program on air changes: started at
            // 14:20, the end is 15:00.
            assertEquals(now.truncatedTo(ChronoUnit.HOURS).plusHours(1).toInstant().toEpochMilli(), end)
        } finally {
            stopKoin()
            backend.close()
            System.clearProperty("mobilex.backend")
        }
    }
}
