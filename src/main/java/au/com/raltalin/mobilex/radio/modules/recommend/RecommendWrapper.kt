/*
 * Loads recommendations for the user's selected language codes, keeps the items the user has
 * chosen, and follows them. getRecommends fills a Dispatch from a UI job, mapping each result to a
 * program when it has no uuid and to a podcast otherwise. toggle adds or removes a choice.
 * followSelections splits the choices into programs and podcasts, follows the podcasts at once,
 * and looks up the shows for the programs in a background job before following those.
 */
package au.com.raltalin.mobilex.radio.modules.recommend

import au.com.raltalin.mobilex.coroutines.JobManager
import au.com.raltalin.mobilex.messages.CloudMessages
import au.com.raltalin.mobilex.radio.data.KEY_SELECTIONS
import au.com.raltalin.mobilex.radio.deeplink.followPodcast
import au.com.raltalin.mobilex.radio.deeplink.followShow
import au.com.raltalin.mobilex.radio.modules.common.Wrapper
import au.com.raltalin.mobilex.radio.modules.recommend.model.RecommendItem
import au.com.raltalin.mobilex.radio.modules.recommend.model.toItem
import au.com.raltalin.mobilex.radio.repository.user.UserRepository
import au.com.raltalin.mobilex.repo.repository.config.ConfigRepository
import au.com.raltalin.mobilex.repo.repository.podcast.PodcastsRepository
import au.com.raltalin.mobilex.saw.pulse.Dispatch
import org.koin.core.component.inject

/**
 * Podcasts and programs recommended for the user's languages, the ones chosen among them, and
 * following those.
 */
class RecommendWrapper : Wrapper() {

    private val podcastsRepository: PodcastsRepository? by inject()
    private val configRepository: ConfigRepository? by inject()
    private val userRepository: UserRepository? by inject()
    private val cloudMessages: CloudMessages? by inject()
    /**
     * Chosen items keyed by id, so choosing the same item twice leaves one entry; the map lasts as
     * long as this wrapper.
     */
    private val selections = mutableMapOf<String, RecommendItem>()

    fun getRecommends() = Dispatch<List<RecommendItem>>().also { dispatch ->
        JobManager.executeUIJob("RecommendWrapper_GetRecommends") {
            val recommends = podcastsRepository?.getRecommend(userData.languageCodes(KEY_SELECTIONS), "all")
            // Only podcasts have a uuid.
            dispatch.value = recommends.orEmpty().map { it.toItem(it.uuid == null, if (it.uuid == null) "program" else "podcast") }
        }
    }

    fun toggle(item: RecommendItem) {
        // remove returns null when the id was not chosen, so one call both unchooses a present
        // item and adds an absent one, and two taps restore the starting state.
        if (selections.remove(item.id) == null) selections[item.id] = item
    }

    /**
     * Follows the chosen podcasts and programs. Against no known followings, so a choice is
     * followed even when it already is, never toggled off.
     */
    fun followSelections() {
        // Without the cloud messaging service nothing is followed, not even the podcasts.
        val messages = cloudMessages ?: return
        val (programs, podcasts) = selections.values.partition { it.program }
        messages.followPodcast(podcasts.map { it.title.orEmpty() to it.id }, userRepository, configRepository, mutableMapOf())
        if (programs.isEmpty()) return
        JobManager.executeBackgroundJob("RecommendWrapper_FollowPrograms") {
            val shows = configRepository?.getShows().orEmpty().filter { show -> programs.any { it.id == show.programId } }
            messages.followShow(shows, userRepository, configRepository, mutableMapOf())
        }
    }
}
