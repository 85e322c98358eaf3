/*
 * Keeps a user's media index, followed topics and failed subscriptions as three JSON files in an
 * optional Directory. Each following or failed-subscription call reads its file whole, changes a
 * copy in memory and writes the whole list back. Only media entries are also cached, in a list
 * that getMedias and addMedia share. When the directory is null, reads give an empty list or the
 * cached media and writes are skipped.
 */
package au.com.raltalin.mobilex.radio.repository.user.local

import au.com.raltalin.mobilex.data.deserialize
import au.com.raltalin.mobilex.data.list
import au.com.raltalin.mobilex.data.serialize
import au.com.raltalin.mobilex.foundation.utils.Directory
import au.com.raltalin.mobilex.foundation.utils.currentMillis
import au.com.raltalin.mobilex.foundation.utils.restrict
import au.com.raltalin.mobilex.logger.Logger
import au.com.raltalin.mobilex.radio.repository.user.UserDataSource
import au.com.raltalin.mobilex.radio.repository.user.model.Following
import au.com.raltalin.mobilex.radio.repository.user.model.MediaEntry

class LocalDataSource(
    private val directory: Directory?
) : UserDataSource {
    /**
     * The index file sits beside the media files, so getMedias excludes it when collecting uuids.
     */
    private val kIndexFileName = "entries_index.json"
    private val kFollowingFileName = "following_entities.json"
    private val kFailedSubscriptionsFileName = "failed_subscriptions.json"
    /**
     * getMedias returns this same list object, so a caller's reference is cleared and refilled by
     * later calls.
     */
    private val entities by lazy { mutableListOf<MediaEntry>() }

    override suspend fun getMedias(): List<MediaEntry> {
        // Every other file name in the directory is treated as a media uuid.
        val existingUUIDs = directory?.listFiles()
            ?.filter { it.equals(kIndexFileName, ignoreCase = true).not() }
            ?.toSet()
        // A missing directory, a missing index or an index that fails to deserialize returns the
        // cache unchanged, for example still holding entries from an earlier addMedia.
        val indexData = directory?.readString(kIndexFileName) ?: return entities
        val mediaEntries = indexData.deserialize(MediaEntry.serializer().list) ?: return entities
        val validEntries = mediaEntries.filter {
            // For example, if the index lists uuids a and b but only a file named a exists, only a
            // is kept.
            existingUUIDs?.contains(it.uuid) ?: false
        }
        entities.clear()
        entities.addAll(validEntries)
        return entities
    }

    override suspend fun addMedia(name: String, uuid: String): MediaEntry {
        val mediaEntry = MediaEntry(name, uuid, currentMillis, null)
        val storedEntries = directory?.readString(kIndexFileName)
            ?.deserialize(MediaEntry.serializer().list).orEmpty()
        // Stored entries whose uuid is not yet cached are merged in first, so entries known only
        // on disk survive the rewrite; the new entry is appended without a uuid check.
        entities.addAll(storedEntries.filter { stored -> entities.none { it.uuid == stored.uuid } })
        entities.add(mediaEntry)
        // The index is rewritten from the in-memory list merged with the entries already stored
        // in the index.
        directory?.writeString(kIndexFileName, entities.serialize(MediaEntry.serializer().list))
        return mediaEntry
    }

    override suspend fun getFollowings(): List<Following> {
        return getTopicsFromFollowingsFile()
    }

    override suspend fun addFollowing(
        title: String,
        topic: String,
        channel: String?,
        subscribed: Boolean
    ): Following {
        // Topic is the key here: an existing following is returned as stored, and the new title,
        // channel and subscribed values are ignored.
        val existingFollowing = getTopicsFromFollowingsFile().firstOrNull { it.topic == topic }
        if(existingFollowing != null) return existingFollowing

        // A null channel is stored as an empty string.
        val following = Following(title, topic, channel.orEmpty(), subscribed).restrict()
        // The file is read again, and the full list is written back with the new following
        // appended.
        getTopicsFromFollowingsFile().toMutableList().run {
            add(following)
            directory?.writeString(kFollowingFileName, serialize(Following.serializer().list))
        }

        return following
    }

    override suspend fun setSubscribed(topic: String, subscribed: Boolean): Following? {
        var target: Following? = null
        getTopicsFromFollowingsFile().toMutableList().run {
            // target captures the first match so it can be returned after run; the copied list
            // holds the same Following objects, so setting subscribed changes the element that
            // gets serialized.
            val following = find { it.topic == topic }?.also { target = it }
            following?.subscribed = subscribed
            // The file is rewritten even when no topic matched, leaving its content unchanged.
            directory?.writeString(kFollowingFileName, serialize(Following.serializer().list))
        }

        return target
    }

    override suspend fun removeFollowing(topic: String): Following? {
        var target: Following? = null
        getTopicsFromFollowingsFile().run {
            target = find { it.topic == topic }
            val filtered = filter { it.topic != topic }
            var json = filtered.serialize(Following.serializer().list)
            // A blank serialization is written as "{}" instead; the other writers do not do this.
            if (json.isBlank()) json = "{}"
            directory?.writeString(kFollowingFileName, json)
        }
        return target
    }

    override fun getFailedSubscriptionsList(): List<Following> {
        return getFailedSubscriptionsListFromFile()
    }

    override fun addFailedSubscription(
        title: String,
        topic: String,
        channel: String?,
        subscribed: Boolean
    ) {
        Logger.d("Process to add topic to failed subscriptions start")
        getFailedSubscriptionsListFromFile().toMutableList().run {
            // Only add an entry if none exists with the same topic and the same subscription state.
            val existingFollowing = find { it.topic == topic && it.subscribed == subscribed }
            // For example, an entry (t, subscribed) blocks a second subscribed entry for t, but an
            // unsubscribed one for t is still added, so a topic can hold two entries; the file is
            // written only when something is added.
            if(existingFollowing == null) {
                val following = Following(title, topic, channel.orEmpty(), subscribed)
                add(following)
                Logger.d("Adding $following to list of failed subscriptions")
                directory?.writeString(
                    kFailedSubscriptionsFileName,
                    serialize(Following.serializer().list)
                )
                Logger.d("Adding $following to list of failed subscriptions done")
            }
        }
        Logger.d("Process to add topic to failed subscriptions done")
    }

    override fun removeFailedSubscription(topic: String) {
        Logger.d("Process to remove topic from failed subscriptions start")
        getFailedSubscriptionsListFromFile().toMutableList().run {
            // Only the first entry for the topic is removed, so if both states were recorded for
            // it, one remains; the file is rewritten either way.
            val existingFollowing = find { it.topic == topic }
            Logger.d("Removing $topic from list of failed subscriptions")
            if (existingFollowing != null) remove(existingFollowing)
            directory?.writeString(
                kFailedSubscriptionsFileName,
                serialize(Following.serializer().list)
            )
        }
        Logger.d("Removing $topic from list of failed subscriptions done")
        Logger.d("Process to remove topic from failed subscriptions done")
    }

    private fun getTopicsFromFollowingsFile() : List<Following> {
        // A missing directory or file, or content that fails to deserialize, gives an empty list.
        val indexData = directory?.readString(kFollowingFileName) ?: return emptyList()
        return indexData.deserialize(Following.serializer().list) ?: emptyList()
    }

    private fun getFailedSubscriptionsListFromFile(): List<Following> {
        val indexData = directory?.readString(kFailedSubscriptionsFileName) ?: return emptyList()
        return indexData.deserialize(Following.serializer().list) ?: emptyList()
    }
}
