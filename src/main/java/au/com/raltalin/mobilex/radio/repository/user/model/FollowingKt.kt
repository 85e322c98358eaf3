/*
 * Derives Following lists from Show data, podcast tags and config Topics.
 */
@file:JvmName("FollowingKt")

package au.com.raltalin.mobilex.radio.repository.user.model

import au.com.raltalin.mobilex.radio.data.catchupTopic
import au.com.raltalin.mobilex.radio.data.liveTopic
import au.com.raltalin.mobilex.radio.data.replayTopic
import au.com.raltalin.mobilex.repo.model.audio.Show
import au.com.raltalin.mobilex.repo.model.audio.getToPodcastTopic
import au.com.raltalin.mobilex.repo.model.config.Topic

private const val TOPIC_LIVE_SUFFIX = "live"
private const val TOPIC_LIVE_REPLAY_SUFFIX = "rpt"
private const val TOPIC_CATCHUP_SUFFIX = "catchup"
private const val TOPIC_PODCAST_SUFFIX = "podcast"
private const val TOPIC_DEBUG_SUFFIX = "debug"

/**
 * Collapses a doubled prefix anywhere in the string, e.g. "sbs-sbs-news" becomes "sbs-news".
 */
fun String.getTrimTopic(): String = replace(oldValue = "sbs-sbs-", newValue = "sbs-")

/**
 * Yields live, podcast, replay and catchup entries in that order, skipping absent ones; podcast
 * needs a non-blank tag and replay a non-null replay, whose altTitle it uses.
 */
val Show.followings: List<Following> get() {
  val title = altTitle.orEmpty()
  val podcastTag = podcast.orEmpty()
  return listOfNotNull(
    liveTopic?.let { topic -> Following(title = title, topic = topic, channel = channel.orEmpty()) },
    podcastTag.getToPodcastTopic().getTrimTopic().let { topic -> Following(title = title, topic = topic, channel = channel.orEmpty()) }
      .takeIf { podcastTag.isNotBlank() },
    replayTopic.takeIf { replay != null }?.let { topic -> Following(title = replay?.altTitle.orEmpty(), topic = topic, channel = channel.orEmpty()) },
    catchupTopic?.let { topic -> Following(title = title, topic = topic, channel = channel.orEmpty()) },
  )
}

/**
 * Null unless receiver and uuid are both non-blank; otherwise one entry titled by the receiver,
 * with an empty channel.
 */
fun String.followings(uuid: String?): List<Following>? =
  uuid?.takeIf { it.isNotBlank() && isNotBlank() }?.let { podcastTag ->
    listOf(Following(title = this, topic = podcastTag.getToPodcastTopic(), channel = ""))
  }

/**
 * Created unsubscribed; a null adsTag falls back to "debug", which type maps to Debug.
 */
fun Topic.toDebugFollowing(channel: String): Following = Following(title = name, topic = adsTag ?: TOPIC_DEBUG_SUFFIX, channel = channel, subscribed = false)
