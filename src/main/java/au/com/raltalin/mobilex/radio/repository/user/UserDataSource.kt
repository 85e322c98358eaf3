/*
 * Declares the storage contract for a user's media entries, followed topics and failed topic
 * subscriptions. Media and following operations are suspending calls, while the
 * failed-subscription bookkeeping methods are plain blocking calls.
 */
package au.com.raltalin.mobilex.radio.repository.user

import au.com.raltalin.mobilex.radio.repository.user.model.Following
import au.com.raltalin.mobilex.radio.repository.user.model.MediaEntry

interface UserDataSource {
    suspend fun getMedias(): List<MediaEntry>
    suspend fun addMedia(name: String, uuid: String): MediaEntry
    suspend fun getFollowings(): List<Following>
    suspend fun addFollowing(title: String, topic: String, channel: String? = null, subscribed: Boolean = true): Following
    suspend fun setSubscribed(topic: String, subscribed: Boolean): Following?
    suspend fun removeFollowing(topic: String): Following?
    fun addFailedSubscription(title: String, topic: String, channel: String?, subscribed: Boolean = true)
    fun getFailedSubscriptionsList(): List<Following>
    fun removeFailedSubscription(topic: String)
}
