/*
 * Carries one pending click description from the place a click happens to analytics reporting. set
 * records a title, type, placement and two optional extras, but only when the title is non-blank;
 * mapToAnalytics then copies the current values into an AnalyticsClickSource and clears title,
 * type and placement, so a set is meant to be followed by one mapping. The nested Title, Type and
 * Placement objects hold the fixed strings and wrapped values that callers pass to set.
 */
package au.com.raltalin.mobilex.radio.modules.common

import au.com.raltalin.mobilex.radio.analytics.models.AnalyticsClickSource
import au.com.raltalin.mobilex.radio.analytics.models.ClickSourcePlacement
import au.com.raltalin.mobilex.radio.analytics.models.ClickSourceType

data class ClickSource(
    private var title: String = "",
    private var type: ClickSourceType? = null,
    private var placement: ClickSourcePlacement? = null,
    private var audioFollow: String? = null,
    private var languageSelection: String? = null,
) {
    /**
     * A title of only spaces counts as invalid, the same as an empty one.
     */
    val isValid: Boolean
        get() = title.isNotBlank()

    /**
     * Clears only title, type and placement; audioFollow and languageSelection keep their last
     * values and appear in the next mapping unless a later accepted set replaces them.
     */
    private fun reset() {
        title = ""
        type = null
        placement = null
    }

    fun set(
        title: String = "",
        type: ClickSourceType? = null,
        placement: ClickSourcePlacement? = null,
        audioFollow: String? = null,
        languageSelection: String? = null,
    ) {
        // A blank title makes the whole call a no-op, so set(title = " ") keeps every earlier
        // value, including type and placement.
        title.takeIf { it.isNotBlank() }?.let {
            this.title = it
            // Once accepted, every field is overwritten, even with null: set(title = Title.Back)
            // drops a placement left from an earlier set.
            this.type = type
            this.placement = placement
            this.audioFollow = audioFollow
            this.languageSelection = languageSelection
        }
    }

    fun mapToAnalytics(): AnalyticsClickSource {
        // Both branches yield this same instance, so an unset source still maps, giving title ""
        // and whatever other fields remain.
        val source = takeIf { isValid } ?: run { this }

        return AnalyticsClickSource(
            title = source.title,
            type = source.type,
            placement = source.placement,
            audioFollow = source.audioFollow,
            languageSelection = source.languageSelection
        ).also {
            // Runs after the AnalyticsClickSource is built, so the returned object keeps the
            // values from before clearing.
            reset()
        }
    }

    /**
     * Plain title strings for set; they mix spaces and hyphens, as in "see full list" and
     * "view-more", and set stores them as written.
     */
    object Title {
        const val Close = "close"
        const val Back = "back"
        const val Options = "options"

        const val Personalise = "personalise"
        const val AddLanguage = "add language"
        const val Later = "later"
        const val Done = "done"

        const val Follow = "follow"
        const val Podcast = "podcast"
        const val Radio = "radio"
        const val MyAudio = "myAudio"
        const val Explore = "explore"
        const val More = "more"
        const val MoreArrow = "more arrow"
        const val ViewMore = "view-more"
        const val Next = "next"
        const val Yes = "yes"
        const val No = "no"
        const val Start = "start"
        const val Finish = "finish"
        const val Submit = "submit"
        const val Setting = "setting"

        const val Schedule = "see schedule"
        const val History = "see full list"
        const val Catchup = "catch up"
        const val Live = "live"
        const val Skip = "skip"
        const val Debug = "debug"

        const val Search = "search"
    }

    /**
     * Each ClickSourceType wraps the string shown; Placement reuses the setting, options and list
     * values from here.
     */
    object Type {
        val block = ClickSourceType("block")
        val follow = ClickSourceType("follow")
        val back = ClickSourceType("back")
        val close = ClickSourceType("close")
        val dialog = ClickSourceType("dialog")
        val tab = ClickSourceType("tab")
        val list = ClickSourceType("list")
        val more = ClickSourceType("more")
        val search = ClickSourceType("search")
        val personalise = ClickSourceType("personalise")
        val options = ClickSourceType("options")
        val menu = ClickSourceType("menu")
        val setting = ClickSourceType("setting")
        val onboardingFooter = ClickSourceType("onboardingFooter")
    }

    object Placement {
        val menu = ClickSourcePlacement("menu")
        /**
         * Equals "setting", kept in step with Type.setting.
         */
        val setting = ClickSourcePlacement(Type.setting.value)
        val back = ClickSourcePlacement("back")
        val close = ClickSourcePlacement("close")
        /**
         * Derived from Type.options, so more carries "options", the same value as options below,
         * not "more".
         */
        val more = ClickSourcePlacement(Type.options.value)
        val options = ClickSourcePlacement(Title.Options)
        val bottomMenu = ClickSourcePlacement("bottomMenu")
        val topMenu = ClickSourcePlacement("topMenu")
        val inYourLanguage = ClickSourcePlacement("in your language")
        val multilingualPodcast = ClickSourcePlacement("podcasts by language")

        val podcast = ClickSourcePlacement("podcast")
        val radioStation = ClickSourcePlacement("radio station")
        val liveNow = ClickSourcePlacement("live now")
        val following = ClickSourcePlacement("following")
        /**
         * Plural, distinct from recommendedPodcast by one letter.
         */
        val myPodcasts = ClickSourcePlacement("recommended podcasts")
        val recommendedPodcast = ClickSourcePlacement("recommended podcast")
        /**
         * Equals "list", taken from Type.list.
         */
        val list = ClickSourcePlacement(Type.list.value)

        val liveRadio = ClickSourcePlacement("live radio")
        val myLiveRadio = ClickSourcePlacement("my live radio programs")
        val myCatchupRadio = ClickSourcePlacement("my catch up radio")
        val schedule = ClickSourcePlacement("schedule")

        val myLatestEpisode = ClickSourcePlacement("my latest podcast")
        val related = ClickSourcePlacement("you may also like")
        val musicStation = ClickSourcePlacement("music station")
        val playlist = ClickSourcePlacement("playlist")
        val playedSongs = ClickSourcePlacement("previous songs")

        val continueListening = ClickSourcePlacement("continue listening")
        /**
         * Keeps its capitals and spaces; nothing here normalises placement strings the way Cate's
         * setters do.
         */
        val fifaWC = ClickSourcePlacement("FIFA World Cup 2022")
        val promoBlock = ClickSourcePlacement("promo block")
        val follow = ClickSourcePlacement("follow")
        val onboardingFooter = ClickSourcePlacement("onboardingFooter")
    }
}
