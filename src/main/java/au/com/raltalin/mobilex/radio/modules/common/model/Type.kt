/*
 * Fixed set of kinds, with paired follow and unfollow entries for live and podcast.
 */
package au.com.raltalin.mobilex.radio.modules.common.model

enum class Type {
    Facebook,
    FollowLive,
    UnfollowLive,
    FollowPodcast,
    UnfollowPodcast,
    Share,
    Download,
    Contact,
    Program,
    Tracks,
    Schedule,
    History,
    ReadMore,
}
