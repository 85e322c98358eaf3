/*
 * Plain lowercase string labels, grouped as menu and control placements, radio sections and
 * podcast sections; each is a const val, so it is inlined where it is used.
 */
package au.com.raltalin.mobilex.radio.datalayer

@Suppress("MemberVisibilityCanBePrivate")
object Placement {
    const val TopMenu = "topMenu"
    const val BottomMenu = "bottomMenu"
    const val Podcast = "podcast"
    const val Setting = "setting"
    const val Following = "following"
    const val Follow = "follow"
    const val List = "list"

    const val RadioStation = "radio station"
    const val Schedule = "schedule"

    /**
     * More and Options share the value "options", so the two cannot be told apart by value.
     */
    const val More = "options"
    const val Back = "back"
    const val Close = "close"
    const val Menu = "menu"
    const val Playlist = "playlist"
    const val Options = "options"

    const val MyCatchupRadio = "my catch up radio"
    const val LiveRadio = "live radio"
    const val MyLiveRadio = "my live radio programs"
    const val LiveNow = "live now"
    const val ContinueListening = "continue listening"
    /**
     * The value differs from the name here, as it does for MyPodcasts and Related.
     */
    const val PlayedSongs = "previous songs"
    const val MultilingualPodcast = "podcasts by language"
    const val MusicStation = "music station"
    const val PromoBlock = "promo block"

    const val MyPodcasts = "recommended podcasts"
    const val MyLatestEpisode = "my latest podcast"
    const val Related = "you may also like"
    const val RecommendedPodcast = "recommended podcast"
    const val InYourLanguage = "in your language"
}
