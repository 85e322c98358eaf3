package au.com.raltalin.mobilex.radio.deeplink

import au.com.raltalin.mobilex.coroutines.JobManager
import au.com.raltalin.mobilex.data.isValidTopic
import au.com.raltalin.mobilex.logger.Logger
import au.com.raltalin.mobilex.messages.CloudMessages
import au.com.raltalin.mobilex.radio.data.liveTopic
import au.com.raltalin.mobilex.radio.repository.user.UserRepository
import au.com.raltalin.mobilex.radio.repository.user.model.ContentType
import au.com.raltalin.mobilex.radio.repository.user.model.Following
import au.com.raltalin.mobilex.radio.repository.user.model.followings
import au.com.raltalin.mobilex.repo.model.audio.Show
import au.com.raltalin.mobilex.repo.repository.config.ConfigRepository
import kotlin.DeprecationLevel
import kotlin.ReplaceWith

/**
 * JobManager job group used to isolate subscription jobs
 */
private const val LIVE_SUBSCRIPTION = "LiveSubscription"

/**
 * JobManager job group used to isolate follow jobs
 */
private const val TOGGLE_FOLLOW = "ToggleFollow"

/**
 * These are only compared against kUnSubscribe in group.
 */
private const val kSubscribe = "subscribe"
private const val kUnSubscribe = "unsubscribe"

/**
 * Follow/Unfollow a show.
 *
 * @param show list of shows to follow/unfollow
 * @param repository repository in which to follow on
 * @param config repository used to resolve live topics
 * @param followings currently followed entries, keyed by topic
 * @param completion invoked with the new follow state, or null when nothing was toggled
 */
fun CloudMessages.followShow(
  show: List<Show?>?, repository: UserRepository?,
  config: ConfigRepository?, followings: MutableMap<String, Following>,
  completion: ((Boolean?) -> Unit)? = null
) {
  val job = show?.let { shows ->
    val toFollow = mutableListOf<Following>()
    // Null shows and shows without followings add nothing.
    shows.forEach {
      it?.followings?.toList()?.let {
        toFollow.addAll(it)
      }
    }

    JobManager.executeBackgroundJob(TOGGLE_FOLLOW) {
      val followed =
        toggleFollow(toFollow, repository, followings, config)
      completion?.invoke(followed)
    }
  }

  // Only a null show list reaches this point, and completion runs immediately. An empty or
  // all-null list still runs the job, and toggleFollow then passes null to completion.
  if (job == null) completion?.invoke(null)
}

/**
 * Follow/Unfollow a podcast.
 *
 * @param podcast list of podcast pairs to follow/unfollow
 * @param repository repository in which to follow on
 * @param config repository used to resolve live topics
 * @param followings currently followed entries, keyed by topic
 */
fun CloudMessages.followPodcast(
  podcast: List<Pair<String, String>>?, repository: UserRepository?, config: ConfigRepository?,
  followings: MutableMap<String, Following>
) {
  podcast?.let {
    val toFollow = mutableListOf<Following>()
    podcast.forEach { podcast ->
      podcast.first?.followings(podcast.second)?.toList()?.let {
        toFollow.addAll(it)
      }
    }

    JobManager.executeBackgroundJob(TOGGLE_FOLLOW) {
      toggleFollow(toFollow, repository, followings, config)
    }
  }
}

/**
 * Follows the given entries unless they are already followed and [forceFollow] is false,
 * in which case they are unfollowed.
 *
 * @return true when followed, false when unfollowed, null when there was nothing to toggle
 */
internal suspend fun CloudMessages.toggleFollow(
  showsToFollowingEntries: List<Following>?,
  userRepository: UserRepository?,
  followings: MutableMap<String, Following>,
  configRepository: ConfigRepository?,
  forceFollow: Boolean? = false
): Boolean? {
  showsToFollowingEntries?.let { followingEntries ->
    if (followingEntries.isNotEmpty()) {
      // The whole batch is followed or unfollowed together, based only on whether the first
      // entry's topic is already in followings.
      val topic = followingEntries.first().topic
      val alreadyFollowing = followings.containsKey(topic)

      // A null forceFollow also forces a follow, because only an explicit false allows the
      // unfollow branch.
      if (!alreadyFollowing || forceFollow != false) {
        Logger.d("Currently not followed or forceFollow is [$forceFollow], following $topic")

        userRepository?.let { repository ->
          val following = repository.follow(followingEntries)
          following?.forEach { following ->
            subscription(following, kSubscribe, this, configRepository) {
              // A non-null callback value is treated as an error message and recorded as a failed
              // subscription.
              it?.let {
                handleSubscriptionError(repository, following)
              }
            }
            // The map is updated without waiting for the subscription callback, and a failed
            // subscription leaves the entry in place.
            followings[following.topic] = following
          }
        }
        // This reports the branch taken, not the repository result, so true is returned even when
        // userRepository is null.
        return true
      } else {
        Logger.d("Currently followed, unfollowing $topic")
        userRepository?.let { repository ->
          val following = repository.unfollow(followingEntries.map { it.topic })
          following?.forEach { following ->
            subscription(following, kUnSubscribe, this, configRepository) {
              it?.let {
                handleSubscriptionError(repository, following)
              }
            }
            followings.remove(following.topic)
          }
        }
        return false
      }
    }
  }

  return null
}

@Deprecated("Use CloudMessages.toggleTopic(topic: String, completion: (error: String?) -> Unit)",
  ReplaceWith("CloudMessages.toggleTopic(topic: String, completion: (error: String?) -> Unit)"),
  level = DeprecationLevel.WARNING)
fun CloudMessages.followTopic(topic: String) {
  Logger.i("Following topic $topic")
  this.subscribe(topic) {
    Logger.i("Done following topic $topic with message $it")
  }
}

fun CloudMessages.toggleTopic(topic: String, toggleOn: Boolean, completion: (String?) -> Unit) {
  Logger.i("Toggling topic $topic ${if (toggleOn) "on" else "off"}")

  val completionToInvoke: (String?) -> Unit = {
    Logger.i("Done toggling topic $topic with message $it")
    completion(it)
  }

  when (toggleOn) {
    true -> {
      this.subscribe(topic, completionToInvoke)
    }

    false -> {
      this.unsubscribe(topic, completionToInvoke)
    }
  }
}

fun subscription(following: Following, type: String, cloudMessages: CloudMessages, config: ConfigRepository?,
                 completion: (String?) -> Unit) {
  Logger.i("\nProcessing $following")
  following.let {
    // These content types use their topic as stored, while Live topics are checked first.
    when (following.type) {
      ContentType.Catchup, ContentType.Podcast, ContentType.Recommend, ContentType.Debug -> {
        Logger.i("Following this ${it.topic}")
        cloudMessages.group(it.topic, type, completion)
      }

      ContentType.Live -> {
        it.topic.isValidTopic.let { isValid ->
          if (isValid) {
            Logger.i("Is Valid Topic ${it.topic}")
            cloudMessages.group(it.topic, type, completion)
          } else {
            Logger.i("Not a Valid Topic ${it.topic}")
            // For an invalid live topic, the show matching this title (ignoring case) gives a
            // catchup key, and a show with that key and a valid liveTopic is subscribed instead.
            // If nothing matches, completion is never invoked.
            JobManager.executeBackgroundJob(LIVE_SUBSCRIPTION) {
              val shows = config?.getShows()
              val newShowKey = shows?.firstOrNull { show ->
                show.altTitle.equals(it.title, true)
              }?.catchup

              // Get topic from new show as the old topic isn't valid
              Logger.i("New Match ${newShowKey}")
              newShowKey?.let { newId ->
                shows?.firstOrNull {
                  it.catchup == newId && it.liveTopic?.isValidTopic == true
                }?.let {
                  Logger.i("Following this instead ${it.liveTopic ?: ""}")
                  // liveTopic is non-null here because the filter required isValidTopic == true.
                  cloudMessages.group(it.liveTopic ?: "", type, completion)
                }
              }
            }
          }
        }
      }
    }
  }
}

private fun CloudMessages.group(topic: String, type: String, completion: (String?) -> Unit) {
  // Any type other than kUnSubscribe subscribes.
  if (type == kUnSubscribe) {
    this.unsubscribe(topic) {
      completion(it)
      Logger.i("Done unfollowing topic $topic with message $it")
    }
  } else {
    this.subscribe(topic) {
      completion(it)
      Logger.i("Done following topic $topic with message $it")
    }
  }
}

private fun handleSubscriptionError(userRepository: UserRepository, following: Following) {
  // The entry's current subscribed flag is stored with the failure.
  userRepository.addFailedSubscription(following.title, following.topic, following.channel, following.subscribed)
}
