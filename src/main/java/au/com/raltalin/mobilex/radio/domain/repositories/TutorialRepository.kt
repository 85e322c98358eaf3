/*
 * Tracks which tutorial cards a user has yet to see by storing one key per card in
 * UserData.shared. loadTutorials walks the fixed card list in display order and keeps each card
 * whose key is absent, and shouldShowTutorials only asks whether that result is non-empty.
 * completeTutorials writes every key, so afterwards both report nothing left. syncTutorialKeys
 * pre-marks every card except dark mode for users that isNewUser reports as not new, so it only
 * affects the others if it runs before them.
 */
package au.com.raltalin.mobilex.radio.domain.repositories

import au.com.raltalin.mobilex.foundation.utils.Manifest
import au.com.raltalin.mobilex.radio.data.isNewUser
import au.com.raltalin.mobilex.radio.domain.models.Tutorial
import au.com.raltalin.mobilex.radio.domain.models.TutorialAction
import au.com.raltalin.mobilex.radio.modules.common.Component
import au.com.raltalin.mobilex.repo.repository.Repository
import au.com.raltalin.mobilex.userdata.UserData

class TutorialRepository: Repository() {
    private val userData: UserData
        get() = UserData.shared

    private object Constants {
        fun getKey(tutorial: Tutorial) = getToTutorialKey(tutorial.id)

        /**
         * Keys carry the bundle id, e.g. id "Dark-mode" gives "<bundleId>.tutorial_Dark-mode";
         * changing an id or this format orphans stored progress and the card shows again.
         */
        fun getToTutorialKey(id: String) = "${Manifest.bundleId}.tutorial_$id"
    }

    private object Tutorials {
        val latest = Tutorial(
            id = "Latest",
            title = "tutorial_latest_news",
            caption = "tutorial_latest_news_desc",
            illustrationResource = "tutorial_latest",
            analyticsId = "latest"
        )

        val live = Tutorial(
            id = "Live",
            title = "tutorial_live_music_channels",
            caption = "tutorial_live_music_channels_desc",
            illustrationResource = "tutorial_live",
            analyticsId = "live"
        )

        val podcast = Tutorial(
            id = "Podcast",
            title = "tutorial_podcasts",
            caption = "tutorial_podcasts_desc",
            illustrationResource = "tutorial_podcast",
            analyticsId = "podcast"
        )

        val recommend = Tutorial(
            id = "Recommend",
            title = "tutorial_recommended_content",
            caption = "tutorial_multilingual_desc",
            illustrationResource = "tutorial_recommend",
            analyticsId = "multilingual",
            action = TutorialAction(
                title = "button_start_now",
                type = TutorialAction.Type.ViewSettings,
                navigationDestination = Component.LanguagePicker
            )
        )

        val darkMode = Tutorial(
            id = "Dark-mode",
            title = "tutorial_darkmode",
            caption = "tutorial_darkmode_desc",
            illustrationResource = "tutorial_darkmode",
            analyticsId = "dark-mode"
        )
    }

    /**
     * This sets the display order, and a new list is built on each access; darkMode comes before
     * recommend here.
     */
    private val allTutorials: List<Tutorial>
        get() = listOf(
            Tutorials.latest,
            Tutorials.live,
            Tutorials.podcast,
            Tutorials.darkMode,
            Tutorials.recommend
        )

    internal fun syncTutorialKeys() {
        // darkMode is left out, so an existing user who has not dismissed it still gets that
        // single card from loadTutorials.
        val tutorials = listOf(
            Tutorials.latest,
            Tutorials.live,
            Tutorials.podcast,
            Tutorials.recommend
        )

        // New users keep every key unset and so see all five cards.
        if (userData.isNewUser) return

        for (tutorial in tutorials) {
            userData.setBool(value = true, forKey = Constants.getKey(tutorial))
        }
    }

    internal fun shouldShowTutorials(): Boolean {
        return loadTutorials().isNotEmpty()
    }

    internal fun loadTutorials(): List<Tutorial> {
        val list = mutableListOf<Tutorial>()

        for (tutorial in allTutorials) {
            // Only the key's presence counts, not its stored value, so even a key holding false
            // hides the card.
            val isViewed = userData.exists(Constants.getKey(tutorial))
            if (!isViewed) {
                list.add(tutorial)
            }
        }

        return list
    }

    internal fun completeTutorials() {
        for (tutorial in allTutorials) {
            userData.setBool(value = true, forKey = Constants.getKey(tutorial))
        }
    }
}
