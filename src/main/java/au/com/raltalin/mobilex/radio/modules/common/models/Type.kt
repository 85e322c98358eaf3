package au.com.raltalin.mobilex.radio.modules.common.models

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
    Transcript,
    /**
     * This has no kResMapper entry: its menu item gets an empty name and icon, and getTag returns
     * null.
     */
    PlaybackRate
}
