/*
 * Runs the repositories built by the app's Koin module against a stub backend on loopback. It
 * checks config, schedules, songs, catch-up, search and podcast paging. Each test gets a fresh
 * backend and a fresh Koin, because JUnit makes a new instance per test, and stop() tears both
 * down. The file-level await turns a completion-style call into a return value by idling the main
 * looper until the completion fires. The suspending calls run under runBlocking.
 */
package au.com.raltalin.mobilex.repo.repository

import android.os.Looper
import au.com.raltalin.mobilex.bridge.Bridge
import au.com.raltalin.mobilex.foundation.utils.ProxyApp
import au.com.raltalin.mobilex.radio.dependency.appModule
import au.com.raltalin.mobilex.repo.model.audio.Program
import au.com.raltalin.mobilex.repo.repository.config.ConfigRepository
import au.com.raltalin.mobilex.repo.repository.feeds.FeedsRepository
import au.com.raltalin.mobilex.repo.repository.podcast.PodcastsRepository
import backend.StubBackend
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.LocalDate

/**
 * The repositories from the app module, against the stub backend on loopback.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ProxyApp::class)
class RepositoriesTest {
    /**
     * The backend's base URL goes into the system property before Koin starts below, since field
     * initialisers run top to bottom.
     */
    private val backend = StubBackend().also { System.setProperty("mobilex.backend", it.baseUrl) }
    private val koin = startKoin {
        // A bridge that produces null for every id.
        modules(appModule(object : Bridge {
            override fun produce(id: Int): Any? = null
        }))
    }.koin
    private val config = koin.get<ConfigRepository>()
    private val podcasts = koin.get<PodcastsRepository>()
    private val feeds = koin.get<FeedsRepository>()

    @After
    fun stop() {
        // Tears down in reverse order of setup, and clears the property so nothing carries over
        // into the next test.
        stopKoin()
        backend.close()
        System.clearProperty("mobilex.backend")
    }

    @Test
    fun channelsShowsAndLanguagesLoad() = runBlocking {
        val channels = config.getChannels()!!
        // The stub serves both music and non-music channels.
        assertTrue(channels.any { it.isMusic } && channels.any { !it.isMusic })
        val shows = await { config.getShows(it) }!!
        // Every show belongs to a known channel.
        assertTrue(shows.all { show -> channels.any { it.id == show.channel } })
        assertEquals(listOf("English", "Arabic", "Greek", "Hindi", "Vietnamese", "Korean"), config.getLanguages()!!.map { it.name })
        // closed leaves out the languages no show or podcast is in
        assertEquals(null, config.getLanguages(closed = true)!!.find { it.code == "ko" })
        assertEquals(2, config.getFeatured(2)!!.size)
    }

    @Test
    fun scheduleGivesTheProgramOnAirAndSongsThePlayingSong() = runBlocking {
        val shows = config.getShows()!!
        // Starts as Unit, not null, so assertNull proves the second call really returned null.
        var second: Any? = Unit
        val schedule = await<List<Program>?> { done ->
            feeds.getSchedule("talk1", completion = done).also { second = feeds.getSchedule("talk1") {} }
        }!!
        // a second call for the channel while one runs starts nothing
        assertNull(second)
        // Exactly one program is on air; single() throws on none or on several.
        val onAir = schedule.single { it.isPlaying }
        assertTrue(shows.any { it.programId == onAir.programId || it.replay?.programId == onAir.programId })
        assertTrue(onAir.progress in 0..100 && onAir.millisLeft!! > 0)
        val songs = await { feeds.getSongs("pop", 5, it) }!!
        assertEquals(5, songs.size)
        // Only the first song is the one playing.
        assertTrue(songs.first().isPlaying && songs.drop(1).none { it.isPlaying })
        assertEquals(2, feeds.getSongs(listOf("pop", "chill"), 1, 1, null)!!.size)
        // An unknown channel gives null, not an empty list.
        assertNull(feeds.getSchedule("nope", 1))
    }

    @Test
    fun catchupListsTheDaysUpToTheDateAsked() = runBlocking {
        // Three days back; toString() gives the ISO form, such as 2020-01-01, that the call and
        // the URL check use.
        val day = LocalDate.now().minusDays(3)
        val catchups = feeds.getCatchup("hindi", day.toString(), "NSW", "sydney")!!
        assertEquals(25, catchups.size)
        assertEquals(25, catchups.first().daysRemaining)
        // The first entry's audio URL carries the date that was asked for.
        assertTrue(catchups.first().audioUrl!!.contains(day.toString()))
        assertNull(feeds.getCatchup("nope", null, null, null))
    }

    @Test
    fun searchFindsMatchesAndNoneForAMiss() {
        val found = await { podcasts.getPodcasts("ARAB", 10, it) }!!
        // Matching ignores case: "ARAB" finds both Arabic podcasts, in this order.
        assertEquals(listOf("Arabic News Daily", "Arabic Kitchen"), found.map { it.showName })
        // A miss gives an empty list rather than null.
        assertEquals(emptyList<Any>(), await { podcasts.getPodcasts("zzz", 10, it) })
    }

    @Test
    fun podcastsPageByLanguageAndUnknownIdsGiveNull() = runBlocking {
        val first = podcasts.getPodcasts(listOf("ar", "hi"), 1, 3)!!
        val second = podcasts.getPodcasts(listOf("ar", "hi"), 2, 3)!!
        // Over pages of 3, page 1 holds 3 and page 2 holds the last 1; distinct() then shows that
        // no podcast repeats across the two pages.
        assertEquals(listOf(3, 1), listOf(first.size, second.size))
        assertTrue((first + second).all { it.language in setOf("ar", "hi") } && (first + second).distinct().size == 4)
        val episodes = podcasts.getEpisodes("arabic-news", 2, 5)!!
        // Page 2 of size 5 gives episode numbers 7 down to 3, newest first.
        assertEquals(listOf("7", "6", "5", "4", "3"), episodes.map { it.episodeNumber })
        assertEquals(2, episodes.count { !it.audio?.transcripts.isNullOrEmpty() })
        assertEquals("Greek Life", podcasts.getPodcast("greek-life")?.showName)
        // Unknown ids give null for both the podcast and its episodes.
        assertNull(podcasts.getPodcast("nope"))
        assertNull(podcasts.getEpisodes("nope", 1, 5))
        val recommended = podcasts.getRecommend(listOf("hi", "hi"), "podcast")
        assertEquals(listOf("hindi-talks", "hindi-film", "hindi", "pop-desi-mix"), recommended.map { it.id })
        assertNotNull(config.getAppConfig("1.0")?.upgrade)
    }
}

/** Waits for a completion, which the repositories call on the main looper. */
fun <T> await(call: ((T) -> Unit) -> Any?): T {
    // Results are collected in a list rather than one variable, so a second completion makes
    // single() below throw.
    val results = mutableListOf<T>()
    // The call's own return value is ignored; only the completion counts.
    call { results.add(it) }
    // Up to 500 rounds, each idling the main looper and then sleeping 10 ms, which is about five
    // seconds before the wait gives up.
    repeat(500) {
        shadowOf(Looper.getMainLooper()).idle()
        if (results.isNotEmpty()) return results.single()
        Thread.sleep(10)
    }
    throw AssertionError("no completion")
}
