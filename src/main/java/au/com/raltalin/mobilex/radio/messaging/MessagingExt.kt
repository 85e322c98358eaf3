/*
 * Follows or unfollows a show or podcast through the user repository, then subscribes or
 * unsubscribes each topic the repository returns and updates the caller's followings map, keyed by
 * topic. The completion gets null when nothing is done, true after a follow and false after an
 * unfollow.
 */
package au.com.raltalin.mobilex.radio.messaging

import au.com.raltalin.mobilex.messages.CloudMessages
import au.com.raltalin.mobilex.radio.repository.user.UserRepository
import au.com.raltalin.mobilex.radio.repository.user.model.Following
import au.com.raltalin.mobilex.radio.repository.user.model.followings
import au.com.raltalin.mobilex.repo.model.audio.Show

fun CloudMessages.followShow(show: Show?, repository: UserRepository?, followings: MutableMap<String, Following>, completion: ((Boolean?) -> Unit)? = null) {
    when (show) {
        null -> completion?.invoke(null)
        else -> toggleFollow(show.followings, repository, followings, completion)
    }
}

fun CloudMessages.followPodcast(name: String?, uuid: String?, repository: UserRepository?, followings: MutableMap<String, Following>, completion: ((Boolean?) -> Unit)? = null) {
    // An empty list counts as nothing to follow.
    val flw = name?.followings(uuid)?.let { if (it.isEmpty()) null else it }
    when (flw) {
        null -> completion?.invoke(null)
        else -> toggleFollow(flw, repository, followings, completion)
    }
}

fun CloudMessages.toggleFollow(entries: List<Following>?, repository: UserRepository?, followings: MutableMap<String, Following>, completion: ((Boolean?) -> Unit)? = null) {
    val flw = entries?.let { if (it.isEmpty()) null else it }
    when {
        // If the entries are empty or there is no repository, nothing is changed.
        flw.isNullOrEmpty() || repository == null -> completion?.invoke(null)
        // Only the first entry's topic decides the direction for the whole list.
        followings.containsKey(flw.first().topic) -> repository.unfollow(flw.map { it.topic }) { result ->
            result?.map { it.topic }?.forEach {
                // A null result skips the loop but still reports false.
                unsubscribe(it)
                followings.remove(it)
            }
            completion?.invoke(false)
        }
        else -> repository.follow(flw) { result ->
            result?.forEach {
                subscribe(it.topic)
                followings[it.topic] = it
            }
            completion?.invoke(true)
        }
    }
}
