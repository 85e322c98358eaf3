/*
 * Drives the followShow extension on a CloudMessages fake through two toggles of one show. It
 * checks which topics are subscribed or unsubscribed, the followings map that fills and empties,
 * and the failed subscriptions the UserRepository records. Each toggle blocks on a latch until
 * followShow's callback reports the new state, so every assertion reads state only after that
 * round of work has finished.
 */
package au.com.raltalin.mobilex.radio.deeplink

import au.com.raltalin.mobilex.foundation.utils.Directory
import au.com.raltalin.mobilex.messages.CloudMessages
import au.com.raltalin.mobilex.radio.repository.user.UserRepository
import au.com.raltalin.mobilex.radio.repository.user.model.Following
import au.com.raltalin.mobilex.repo.model.audio.Show
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** Following a show subscribes its push topics, a second toggle unsubscribes them. */
@RunWith(RobolectricTestRunner::class)
class FollowTest {

    // Push topics answer at once; one of them fails.
    private class Messages(val failing: String) : CloudMessages {
        /**
         * Every subscribe and unsubscribe in call order, marked + or -. The list is copy-on-write
         * because the test thread reads it while followShow's calls may come from elsewhere.
         */
        val calls = CopyOnWriteArrayList<String>()
        override fun setToken(token: String) = Unit
        override fun subscribe(topic: String, completion: ((String?) -> Unit)?) {
            calls += "+$topic"
            // Only the topic given as failing gets an error string back; every other topic
            // completes with null.
            completion?.invoke(if (topic == failing) "refused" else null)
        }
        override fun unsubscribe(topic: String, completion: ((String?) -> Unit)?) {
            calls += "-$topic"
            completion?.invoke(null)
        }
    }

    @Test
    fun followingAShowSubscribesItsTopicsAndRecordsAFailure() {
        val repository = UserRepository(Directory("user"), null)
        val messages = Messages(failing = "sbs-news-catchup")
        val followings = mutableMapOf<String, Following>()
        val show = Show(title = "News Hour", altTitle = "News Hour", catchup = "news")
        // Runs one followShow and returns what its callback passed, or null if no callback came
        // within five seconds. The same followings map carries the state between calls, so the
        // second call is an unfollow.
        fun toggle(): Boolean? {
            val done = CountDownLatch(1)
            var followed: Boolean? = null
            messages.followShow(listOf(show), repository, null, followings) { followed = it; done.countDown() }
            done.await(5, TimeUnit.SECONDS)
            return followed
        }

        assertEquals(true, toggle())
        assertEquals(listOf("+sbs-news-live", "+sbs-news-catchup"), messages.calls)
        assertEquals(setOf("sbs-news-live", "sbs-news-catchup"), followings.keys)
        // Only the refused topic lands in the failed list, even though it still counts as followed
        // above.
        assertEquals(listOf("sbs-news-catchup"), repository.getFailedSubscriptionsList()?.map { it.topic })

        assertEquals(false, toggle())
        assertEquals(listOf("-sbs-news-live", "-sbs-news-catchup"), messages.calls.drop(2))
        assertTrue(followings.isEmpty())
    }
}
