/*
 * Follows and unfollows a show's topics on a UserRepository backed by the user directory. It
 * covers how topics come from a show, duplicate follows, hidden debug topics, single and list
 * unfollows, and an empty follow list.
 */
package au.com.raltalin.mobilex.radio.repository

import au.com.raltalin.mobilex.foundation.utils.Directory
import au.com.raltalin.mobilex.radio.repository.user.UserRepository
import au.com.raltalin.mobilex.radio.repository.user.model.Following
import au.com.raltalin.mobilex.radio.repository.user.model.followings
import au.com.raltalin.mobilex.repo.model.audio.Show
import au.com.raltalin.mobilex.repo.repository.await
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserRepositoryTest {
    private val repository = UserRepository(Directory("user"), null)

    @Test
    fun followAndUnfollowAShowsTopics() = runBlocking {
        val show = Show("Arabic", "Arabic Radio", channel = "talk1", catchup = "arabic", podcast = "arabic-news",
            replay = Show("Arabic Replay", "Arabic Radio (repeat)"))
        val topics = show.followings.map { it.topic }
        // A show with a channel, a podcast, a catch-up and a replay gives four topics, in this
        // fixed order.
        assertEquals(listOf("sbs-arabic-live", "sbs-arabic-news-podcast", "sbs-arabic-rpt", "sbs-arabic-catchup"), topics)
        repository.follow(show.followings)
        // a topic is kept once, whatever the title of a repeat
        val again = await<Following?> { repository.follow("Other", "sbs-arabic-live", null, true, it) }
        assertEquals("Arabic Radio", again?.title)
        assertEquals(topics, repository.getFollowings()!!.map { it.topic })

        // debug topics are listed only when asked for
        await<Following?> { repository.follow("Debug", "debug", "talk1", true, it) }
        // A new instance on the same directory reads the stored list, so follows persist; it lists
        // 4, leaving out the debug topic.
        assertEquals(4, UserRepository(Directory("user"), null).getFollowings()!!.size)
        assertEquals(5, repository.getFollowings(fetchDebug = true)!!.size)

        assertEquals("sbs-arabic-rpt", await<Following?> { repository.unfollow("sbs-arabic-rpt", it) }?.topic)
        // Only the followed string topic comes back; the entry 3 matches nothing.
        assertEquals(listOf("sbs-arabic-live"), repository.unfollow(listOf("sbs-arabic-live", 3))!!.map { it.topic })
        // Unfollowing a topic that is no longer followed gives null.
        assertNull(repository.unfollow("sbs-arabic-live"))
        // The two topics left keep their original order.
        assertEquals(listOf("sbs-arabic-news-podcast", "sbs-arabic-catchup"), repository.getFollowings()!!.map { it.topic })
        // an empty list reaches no data source
        assertNull(await<List<Following>?> { repository.follow(emptyList(), it) })
    }
}
