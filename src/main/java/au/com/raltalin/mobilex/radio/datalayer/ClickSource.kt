package au.com.raltalin.mobilex.radio.datalayer

import au.com.raltalin.mobilex.radio.analytics.AnalyticsClickSource
import au.com.raltalin.mobilex.radio.analytics.ClickSourcePlacement
import au.com.raltalin.mobilex.radio.analytics.ClickSourceType

/**
 * This is a data class with var properties, so equals and hashCode change with each set and reset.
 */
data class ClickSource(
    private var title: String = "",
    private var type: ClickSourceType? = null,
    private var placement: ClickSourcePlacement? = null,
    private var audioFollow: String? = null,
    private var languageSelection: String? = null,
) {
    /**
     * Only the title decides validity; type and placement may be null.
     */
    val isValid: Boolean
        get() = title.isNotBlank()

    private fun reset() {
        title = ""
        type = null
        placement = null
    }

    /**
     * A blank title drops the whole call and keeps the previous values. Otherwise every field is
     * overwritten, so omitted arguments become null.
     */
    fun set(
        title: String = "",
        type: ClickSourceType? = null,
        placement: ClickSourcePlacement? = null,
        audioFollow: String? = null,
        languageSelection: String? = null,
    ) {
        title.takeIf { it.isNotBlank() }?.let {
            this.title = it
            this.type = type
            this.placement = placement
            this.audioFollow = audioFollow
            this.languageSelection = languageSelection
        }
    }

    /**
     * Returns the current values and then clears title, type and placement, so one set is reported
     * once; a second call without set yields a blank title.
     */
    fun mapToAnalytics(): AnalyticsClickSource {
        val source = takeIf { isValid } ?: run { this }

        return AnalyticsClickSource(
            title = source.title,
            type = source.type,
            placement = source.placement,
            audioFollow = source.audioFollow,
            languageSelection = source.languageSelection
        ).also {
            reset()
        }
    }

    /**
     * No formatting is applied here, so titles reach AnalyticsClickSource exactly as written,
     * mixed case and separators included.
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

    object Type {
        val Block = ClickSourceType("block")
        val Follow = ClickSourceType("follow")
        val Back = ClickSourceType("back")
        val Close = ClickSourceType("close")
        val Dialog = ClickSourceType("dialog")
        val Tab = ClickSourceType("tab")
        val List = ClickSourceType("list")
        val More = ClickSourceType("more")
        val Search = ClickSourceType("search")
        val Personalise = ClickSourceType("personalise")
        val Options = ClickSourceType("options")
        val Menu = ClickSourceType("menu")
        val Setting = ClickSourceType("setting")
    }

    object Placement {
        val Menu = ClickSourcePlacement("menu")
        /**
         * Equals "setting", kept in step with Type.Setting.
         */
        val Setting = ClickSourcePlacement(Type.Setting.value)
        val Back = ClickSourcePlacement("back")
        val Close = ClickSourcePlacement("close")
        /**
         * Derived from Type.Options, so More carries "options", the same value as Options below,
         * not "more".
         */
        val More = ClickSourcePlacement(Type.Options.value)
        val Options = ClickSourcePlacement(Title.Options)
        val BottomMenu = ClickSourcePlacement("bottomMenu")
        val TopMenu = ClickSourcePlacement("topMenu")
        val InYourLanguage = ClickSourcePlacement("in your language")
        val MultilingualPodcast = ClickSourcePlacement("podcasts by language")

        val Podcast = ClickSourcePlacement("podcast")
        val RadioStation = ClickSourcePlacement("radio station")
        val LiveNow = ClickSourcePlacement("live now")
        val Following = ClickSourcePlacement("following")
        /**
         * Plural, distinct from RecommendedPodcast by one letter.
         */
        val MyPodcasts = ClickSourcePlacement("recommended podcasts")
        val RecommendedPodcast = ClickSourcePlacement("recommended podcast")
        val List = ClickSourcePlacement(Type.List.value)

        val LiveRadio = ClickSourcePlacement("live radio")
        val MyLiveRadio = ClickSourcePlacement("my live radio programs")
        val MyCatchupRadio = ClickSourcePlacement("my catch up radio")
        val Schedule = ClickSourcePlacement("schedule")

        val MyLatestEpisode = ClickSourcePlacement("my latest podcast")
        val Related = ClickSourcePlacement("you may also like")
        val MusicStation = ClickSourcePlacement("music station")
        val Playlist = ClickSourcePlacement("playlist")
        val PlayedSongs = ClickSourcePlacement("previous songs")

        val ContinueListening = ClickSourcePlacement("continue listening")
        val FIFAWC = ClickSourcePlacement("FIFA World Cup 2022")
        val PromoBlock = ClickSourcePlacement("promo block")
        val Follow = ClickSourcePlacement("follow")
    }
}
