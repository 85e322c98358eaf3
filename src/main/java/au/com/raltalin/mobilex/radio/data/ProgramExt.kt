/*
 * Follow-related helpers. followed looks up a show's live and replay topics in the followings map.
 * The followable variants need a followable channel and a non-null show.
 */
package au.com.raltalin.mobilex.radio.data

import au.com.raltalin.mobilex.radio.repository.user.model.Following
import au.com.raltalin.mobilex.repo.model.audio.Channel
import au.com.raltalin.mobilex.repo.model.audio.Program
import au.com.raltalin.mobilex.repo.model.audio.Show

fun followed(show: Show?, followings: Map<String, Following>) =
    followings.containsKey(show?.liveTopic) ||
        followings.containsKey(show?.replayTopic)

/**
 * The receiver is a channel id. Returns false when channels is null or empty, when no channel has
 * that id, or when show is null.
 */
fun String.followable(channels: List<Channel>?, show: Show?): Boolean {
    if (channels.isNullOrEmpty()) return false
    val ch = channels.find { it.id == this }
    return ch != null && show != null && ch.followable
}

/**
 * A program also needs a non-empty programId to be followable.
 */
fun Program.followable(channel: Channel?, show: Show?) =
    channel != null && channel.followable && show != null && this.programId.isNotEmpty()

/**
 * A null list gives null instead of throwing.
 */
fun List<Program>?.findProgramByMediaId(mediaId: String?) =
    this?.find { it.programId == mediaId }
