/*
 * Keeps a short playback history of one channel plus recent episodes and catch-ups, stored in the
 * cache as a single serialized Record. Status entries in records order the history by id, with the
 * oldest at the head. Episodes are keyed by uuid and catch-ups by audioUrl, and those keys are the
 * ids held in records. The constructor restores state through load. Each change then goes through
 * update or removeAll and ends in synchronise, which rewrites the whole Record. When update evicts
 * a Status, any item whose key is no longer in records is pruned.
 */
package au.com.raltalin.mobilex.radio.media

import au.com.raltalin.mobilex.cache.Cache
import au.com.raltalin.mobilex.repo.model.audio.Channel
import au.com.raltalin.mobilex.repo.model.audio.Episode
import au.com.raltalin.mobilex.repo.model.guide.Catchup

private const val kHistoryKey = "media_history_cache_key"

/**
 * The fields are mutable so update can move an entry to the tail with a new millis, or reuse an
 * evicted entry for a different id.
 */
@kotlinx.serialization.Serializable
internal class Status(var id: String, var millis: Long)

// Internal cache record.
@kotlinx.serialization.Serializable
private class Record(var channel: Channel? = null,
                     var recent: MutableList<Status>? = null,
                     var episodes: MutableList<Episode>? = null,
                     var catchups: MutableList<Catchup>? = null)

// Moves the target to the tail of the list, dropping the oldest items so the list stays below capacity.
private fun <T> addTarget(list: MutableList<T>, target: T?, capacity: Int, match: (T, T) -> Boolean) : T? {
    target ?: return target

    val index = list.indexOfFirst { match(it, target) }
    if (index >= 0) {
        list.removeAt(index)
    }

    /**
     * Example: with capacity 3 and a size of 3 after the match is removed, count is 0, so one head
     * item goes and the add brings the size back to 3; the list never ends above capacity.
     */
    val count = list.size - capacity
    if (count >= 0) {
        repeat(count + 1) {
            list.removeAt(0)
        }
    }

    list.add(target)
    return target
}

internal class History(private val cache: Cache?) {
    /**
     * The same cap applies to records, episodes and catchups.
     */
    private val maxItem by lazy { 3 }

    private val records  by lazy { mutableListOf<Status>() } // latest at the tail.
    private val episodes by lazy { mutableListOf<Episode>() }
    private val catchups by lazy { mutableListOf<Catchup>() }

    private var channel: Channel? = null

    init {
        load()
    }

    private fun load() {
        cache ?: return

        // With no cache or no stored record, the history starts empty.
        val record = cache.get(kHistoryKey, Record.serializer()) ?: return

        record.channel?.let { item ->
            channel = item
        }

        record.recent?.let { list ->
            if (list.isNotEmpty()) {
                records.addAll(list)
            }
        }

        record.episodes?.let { list ->
            if (list.isNotEmpty()) {
                episodes.addAll(list)
            }
        }

        record.catchups?.let { list ->
            if (list.isNotEmpty()) {
                // Catch-ups that fail their valid check are dropped during restore.
                catchups.addAll(list.filter { it.valid })
            }
        }
    }

    internal fun getSnapshot() : List<String> {
        return records.map { it.id }
    }

    internal fun getRecent(): List<Any> {
        val episodesMap = episodes.associateBy { item -> item.uuid }
        val catchupsMap = catchups.associateBy { item -> item.audioUrl }
        val channelsMap = channel?.let { mapOf(it.id to it) } ?: emptyMap()

        // Channels should always appear first.
        val byChannels = records
            .filter { channelsMap.containsKey(it.id) }
            .mapNotNull { channelsMap[it.id] }

        // Non-channel ids are listed newest first, and an id with no matching episode or catch-up
        // is skipped.
        val byOthers = records
            .filter { !channelsMap.containsKey(it.id) }
            .reversed()
            .mapNotNull { episodesMap[it.id] ?: catchupsMap[it.id] }

        return byChannels + byOthers
    }

    internal fun getMillis(key: String?): Long? {
        // A null key matches nothing, because Status ids are non-null.
        return records.firstOrNull { it.id == key }?.millis
    }

    internal fun setChannel(channel: Channel?) {
        channel ?: return

        if (this.channel?.id == channel.id) {
            return
        }

        // The previous channel's entries are removed before the new channel is recorded with zero
        // millis; a null or unchanged channel returns early without persisting.
        removeAll(this.channel?.id)

        this.channel = channel
        update(channel.id, 0L)
    }

    internal fun addEntry(episode: Episode?, catchup: Catchup?, millis: Long) {
        if (episode != null) {
            addEpisode(episode, millis)
            return
        }

        if (catchup == null) {
            return
        }

        addCatchup(catchup, millis)
    }

    internal fun search(id: String) : Pair<Episode?, Catchup?>? {
        val episode = episodes.firstOrNull { it.uuid == id }
        val catchup = catchups.firstOrNull { it.audioUrl == id }

        // Returns null only when neither list holds the id.
        return if (Pair(episode, catchup).let { it.first != null || it.second != null }) Pair(episode, catchup) else null
    }

    internal fun onFinish(identifier: String?) {
        removeAll(identifier)
        // removeAll does not persist on its own, so the cache is rewritten here.
        synchronise()
    }

    private fun removeAll(identifier: String?) {
        episodes.removeAll { it.uuid == identifier }
        catchups.removeAll { it.audioUrl == identifier }
        records.removeAll { it.id == identifier }
    }

    private fun addEpisode(episode: Episode, millis: Long) {
        // addTarget caps episodes independently; update then reorders records and may prune.
        addTarget(episodes, episode, maxItem) { target, item ->
            target.uuid == item.uuid
        }?.let {
            update(it.uuid, millis)
        }
    }

    private fun addCatchup(catchup: Catchup, millis: Long) {
        addTarget(catchups, catchup, maxItem) { target, item ->
            target.audioUrl == item.audioUrl
        }?.let {
            update(it.audioUrl, millis)
        }
    }

    private fun synchronise() {
        // IMPLEMENTATION NOTES:

        // Note that we do not attempt to meticulously keep items between caches 'in sync'.
        // We only prune out stale items when an update occurs and we make use of the cache on load (restore).

        val record = Record(channel, records, episodes, catchups)
        cache?.set(kHistoryKey, record, Record.serializer())
    }

    private fun update(identifier: String?, millis: Long) {
        if (identifier.isNullOrBlank()) {
            return
        }

        val index = records.indexOfFirst { it.id == identifier }
        var pruned = false

        if (index >= 0) {
            // An id that is already at the tail only gets its millis overwritten; otherwise its
            // entry is moved to the tail.
            if (index == records.size - 1) {
                records[index].millis = millis
            } else {
                val entry = records.removeAt(index).also { it.millis = millis }
                records.add(entry)
            }
        }
        else {
            var entry: Status? = null

            if (records.size >= maxItem) {
                val count = records.size - maxItem

                pruned = true

                // With size 3 and maxItem 3, one head entry is removed and that same Status object
                // is reused for the new id, so the size stays at 3.
                repeat(count + 1) {
                    entry = records.removeAt(0).also {
                        it.id = identifier
                        it.millis = millis
                    }
                }

                records.add(entry ?: Status(identifier, millis))
            }
            else {
                records.add(Status(identifier, millis))
            }
        }

        if (pruned) {
            // cleanup the stale items (we only do this when we have to prevent unbounded collections).

            val set = records.map { it.id }.toSet()

            // Removes every episode, catch-up or channel whose key was just evicted from records.
            episodes.removeAll { !set.contains(it.uuid) }
            catchups.removeAll { !set.contains(it.audioUrl) }

            if (!set.contains(channel?.id ?: "")) {
                channel = null
            }
        }

        // Every update, even an in-place millis change, rewrites the cached Record.
        synchronise()
    }
}
