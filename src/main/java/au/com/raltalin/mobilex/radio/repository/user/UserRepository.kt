/*
 * Manages a user's followed topics, downloaded media entries, failed subscription records and a
 * key-value cache, all backed by a local data source and an optional cache. Most operations come
 * in two forms: a callback form that runs the data-source call through execute under a string key,
 * and a suspend form that calls the data source directly. Followings returned from the data source
 * pass through restrict first. Downloads use shared state: downloadTrack stores the episode as
 * pending, keeps the completion and registers this repository as a callback, and onResponse later
 * matches the finished url back to that episode.
 */
package au.com.raltalin.mobilex.radio.repository.user

import au.com.raltalin.mobilex.cache.Cache
import au.com.raltalin.mobilex.foundation.utils.Directory
import au.com.raltalin.mobilex.foundation.utils.restrict
import au.com.raltalin.mobilex.radio.media.Downloader
import au.com.raltalin.mobilex.radio.repository.user.local.LocalDataSource
import au.com.raltalin.mobilex.radio.repository.user.model.ContentType
import au.com.raltalin.mobilex.radio.repository.user.model.Following
import au.com.raltalin.mobilex.radio.repository.user.model.MediaEntry
import au.com.raltalin.mobilex.repo.model.audio.Episode
import au.com.raltalin.mobilex.repo.repository.Repository
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationStrategy

/**
 * With a null downloader, every downloadTrack call reports null at once. With a null cache, the
 * setCache and getCache calls yield null or false.
 */
class UserRepository(directory: Directory, private val downloader: Downloader?, private val cache: Cache? = null) : Repository(), Downloader.Callback {

    private val dataSource: UserDataSource? by lazy { LocalDataSource(directory) }

    /**
     * Only one completion is kept, and each downloadTrack call overwrites it, so onResponse
     * reports every finished download to the most recent caller.
     */
    private var completion: ((entry: MediaEntry?) -> Unit)? = null
    /**
     * Episodes whose download was accepted but not yet answered. They are kept in request order
     * and matched by audioUrl in onResponse.
     */
    private val pendings: MutableList<Episode> by lazy { mutableListOf() }

    override fun onRelease() {
        super.onRelease()
        // Cancels downloads still in flight after the base release runs. Pending episodes stay in
        // the list.
        downloader?.cancel()
    }

    fun getMedias(completion: (entries: List<MediaEntry>?) -> Unit) {
        execute("medias", completion) {
            dataSource?.getMedias()
        }
    }

    @Deprecated("Use suspend fun getFollowings(): List<Following>?", ReplaceWith("suspend fun getFollowings(): List<Following>?"))
    fun getFollowings(completion: (entries: List<Following>?) -> Unit) {
        execute("followings", completion) {
            dataSource?.getFollowings()?.restrict()?.onEach { it.restrict() }
        }
    }

    suspend fun getFollowings(fetchDebug: Boolean = false): List<Following>? {
        // Debug-typed followings are dropped unless fetchDebug is true, so a list of one Debug and
        // one other entry returns just the other by default. The deprecated callback form applies
        // no such filter.
        return dataSource?.getFollowings()?.restrict()?.map { it.restrict() }?.filter { fetchDebug || it.type != ContentType.Debug }
    }

    fun follow(title: String, topic: String, channel: String? = null, subscribed: Boolean = true, completion: (entry: Following?) -> Unit) {
        execute("follow", completion) {
            dataSource?.addFollowing(title, topic, channel, subscribed)?.restrict()
        }
    }

    suspend fun follow(topics: List<Following>?): List<Following>? {
        // A null list returns null. An entry for which addFollowing yields null is dropped, so the
        // result can be shorter than the input.
        return topics?.mapNotNull { source ->
            dataSource?.addFollowing(source.title, source.topic, source.channel, source.subscribed)?.restrict()
        }
    }

    fun follow(entities: List<Following>?, completion: (entities: List<Following>?) -> Unit) {
        // A null or empty list skips execute and goes straight to completion(null).
        // Completion(null) is also called when execute itself returns null.
        entities?.takeIf { it.isNotEmpty() }?.also { list ->
            if (execute("follows", completion) {
                list.mapNotNull { source ->
                    dataSource?.addFollowing(source.title, source.topic, source.channel, source.subscribed)?.restrict()
                }
            } != null) return
        }
        completion(null)
    }

    fun setSubscribed(topic: String, subscribed: Boolean, completion: (entry: Following?) -> Unit) {
        execute("subscribe", completion) {
            dataSource?.setSubscribed(topic, subscribed)?.restrict()
        }
    }

    fun unfollow(topic: String, completion: (entry: Following?) -> Unit) {
        execute("unfollow", completion) {
            dataSource?.removeFollowing(topic)?.restrict()
        }
    }

    suspend fun unfollow(topic: String): Following? {
        return dataSource?.removeFollowing(topic)?.restrict()
    }

    // Items may be topic strings or Following entries; anything else is skipped.
    suspend fun unfollow(topics: List<Any?>?): List<Following>? {
        return topics?.mapNotNull { item ->
            when (item) {
                is String -> dataSource?.removeFollowing(item).restrict()
                is Following -> dataSource?.removeFollowing(item.topic).restrict()
                else -> null
            }
        }
    }

    @Deprecated("Use suspend fun unfollow(topics: List<String>?): List<Following>?", ReplaceWith("suspend fun unfollow(topics: List<String>?): List<Following>?"))
    fun unfollow(topics: List<String>?, completion: (entities: List<Following>?) -> Unit) {
        // Like the list form of follow: null, empty or an execute result of null all end in
        // completion(null).
        topics?.takeIf { it.isNotEmpty() }?.also { list ->
            if (execute("unfollows", completion) {
                list.mapNotNull { dataSource?.removeFollowing(it).restrict() }
            } != null) return
        }
        completion(null)
    }

    fun downloadTrack(episode: Episode, completion: (entry: MediaEntry?) -> Unit) {
        // When request returns false the episode is not tracked and the caller gets null right
        // away.
        downloader?.takeIf {  downloader.request(episode) }
            ?.also {
                this.completion = completion
                pendings.add(episode)
                // Runs on every accepted request, not only the first.
                downloader.addCallback(this)
            }
            ?: let { completion(null) }
    }

    fun <T> setCache(key: String, target: T, serializer: SerializationStrategy<T>): Boolean? {
        // Returns null when there is no cache. The callback form below reports false in that case.
        return cache?.set(key, target, serializer)
    }

    fun <T> setCache(key: String, target: T, serializer: SerializationStrategy<T>, completion: (result: Boolean) -> Unit) {
        execute("set_cache", completion) {
            cache?.set(key, target, serializer) ?: false
        }
    }

    fun <T> getCache(key: String, serializer: DeserializationStrategy<T>): T? {
        return cache?.get(key, serializer)
    }

    fun <T> getCache(key: String, serializer: DeserializationStrategy<T>, completion: (result: T?) -> Unit) {
        execute("get_cache", completion) {
            // With no cache, the completion receives null.
            cache?.get(key, serializer)
        }
    }

    // A finished download is stored as a media entry for the pending episode with the same audio url.
    override fun onResponse(url: String, error: String?) {
        // A null or blank error counts as success. On failure the episode is removed from pending
        // and the completion gets null.
        // Episodes sharing one url are taken one per response, in request order.
        val index = pendings.indexOfFirst { it.audioUrl == url }
        if (index >= 0) {
            val episode = pendings.removeAt(index)
            if (error?.isNotBlank() == true) {
                completion?.invoke(null)
            } else {
                // The url doubles as the execute key. The media entry is built from the episode's
                // caption and uuid.
                execute(url, completion) {
                    dataSource?.addMedia(episode.caption, episode.uuid)
                }
            }
        }
    }

    /**
     * Like the two methods after it, this passes straight to the data source with no restrict and
     * no execute, and gives null only if dataSource is null.
     */
    fun getFailedSubscriptionsList(): List<Following>? =  dataSource?.getFailedSubscriptionsList()

    fun addFailedSubscription(title: String, topic: String, channel: String? = null, subscribed: Boolean = true) =
        dataSource?.addFailedSubscription(
            title,
            topic,
            channel,
            subscribed
        )

    fun removeFailedSubscription(topic: String) = dataSource?.removeFailedSubscription(topic)

}
