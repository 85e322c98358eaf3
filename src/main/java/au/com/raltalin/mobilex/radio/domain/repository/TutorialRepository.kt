/*
 * Decides which onboarding tutorials to show by keeping one flag per tutorial in UserData.shared.
 * A tutorial counts as seen as soon as its key exists, whatever value is stored there.
 * syncTutorialKeys writes the legacy keys for users who are not new, so that loadTutorials then
 * gives them only the featured tutorial. completeTutorials writes every key, and after that
 * loadTutorials returns an empty list.
 */
package au.com.raltalin.mobilex.radio.domain.repository

import au.com.raltalin.mobilex.foundation.utils.Manifest
import au.com.raltalin.mobilex.radio.data.isNewUser
import au.com.raltalin.mobilex.radio.modules.tutorial.model.Tutorial
import au.com.raltalin.mobilex.repo.repository.Repository
import au.com.raltalin.mobilex.userdata.UserData

class TutorialRepository : Repository() {

    private val userData get() = UserData.shared
    /**
     * Each access builds a new list, but its elements are the shared Tutorials instances. This
     * order is the order loadTutorials returns when nothing has been seen.
     */
    private val allTutorials
        get() = listOf(Tutorials.latest, Tutorials.live, Tutorials.podcast, Tutorials.darkMode, Tutorials.recommend)
    private val legacyTutorials
        get() = listOf(Tutorials.latest, Tutorials.live, Tutorials.podcast, Tutorials.recommend)
    private val featuredTutorials get() = listOf(Tutorials.darkMode)

    /***
     *
     * Only runs for existing users: marks the legacy tutorials as already seen.
     *
     */
    fun syncTutorialKeys() {
        if (!userData.isNewUser()) {
            legacyTutorials.forEach {
                userData.setBool(true, Constants.getKey(it))
            }
        }
    }

    fun fetchUnseenTutorials(): List<Tutorial> {
        // Only the key's presence is checked, so a key stored as false still counts as seen.
        return allTutorials.filter { !userData.exists(Constants.getKey(it)) }
    }

    internal fun loadTutorials(): List<Tutorial> {
        // A new user has no keys, so all five are unseen and all five are returned. After
        // syncTutorialKeys, four keys exist and only darkMode is unseen; 1 is not 5, so the result
        // is [darkMode]. If only darkMode was seen, the result is empty.
        return when {
            // Show all if none of the tutorials has been seen yet
            fetchUnseenTutorials().size == allTutorials.size -> allTutorials

            // Otherwise show only the featured tutorials not seen yet
            else -> featuredTutorials.filter {
                !userData.exists(Constants.getKey(it))
            }
        }
    }

    /**
     * Writes all five keys, so fetchUnseenTutorials and loadTutorials both return empty lists
     * afterwards.
     */
    internal fun completeTutorials() {
        allTutorials.forEach {
            userData.setBool(true, Constants.getKey(it))
        }
    }

    private object Tutorials {
        val latest = Tutorial(
            id = "latest",
            storyId = "tutorial_latest",
            titleId = "tutorial_latest_news",
            descId = "tutorial_latest_news_desc",
            pseudonym = "latest"
        )

        val live = Tutorial(
            id = "live",
            storyId = "tutorial_live",
            titleId = "tutorial_live_music_channels",
            descId = "tutorial_live_music_channels_desc",
            pseudonym = "live"
        )

        val podcast = Tutorial(
            id = "podcast",
            storyId = "tutorial_podcast",
            titleId = "tutorial_podcasts",
            descId = "tutorial_podcasts_desc",
            pseudonym = "podcast"
        )

        val recommend = Tutorial(
            id = "recommend",
            storyId = "tutorial_recommend",
            titleId = "tutorial_recommended_content",
            descId = "tutorial_multilingual_desc",
            actionId = "button_start_now",
            pseudonym = "multilingual"
        )

        val darkMode = Tutorial(
            id = "darkmode",
            storyId = "tutorial_darkmode",
            titleId = "tutorial_darkmode",
            descId = "tutorial_darkmode_desc",
            pseudonym = "darkmode"
        )
    }

    private object Constants {
        /**
         * Keys use the tutorial id, not its pseudonym; for example, darkMode maps to
         * "<bundleId>.tutorial_darkmode".
         */
        fun getKey(tutorial: Tutorial) = getToTutorialKey(tutorial.id)

        fun getToTutorialKey(tutorialId: String): String = "${Manifest.bundleId}.tutorial_$tutorialId"
    }
}
