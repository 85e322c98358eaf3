/*
 * Lists the analytics event kinds, each paired with its event name string; isAudioEvent singles
 * out the seven audio playback events.
 */
package au.com.raltalin.mobilex.radio.analytics

/**
 * Analytics event types
 */
enum class AnalyticsType(val eventName: String) {
    Lifecycle("lifecycle"),
    PageView("pageView"),
    UserInteraction("userInteraction"),
    AudioStarted("audio.play"),
    AudioClosed("audio.close"),
    AudioCompleted("audio.complete"),
    AudioMilestone25("audioMilestone25"),
    AudioMilestone50("audioMilestone50"),
    AudioMilestone75("audioMilestone75"),
    AudioMilestone95("audioMilestone95"),
    VideoCastStart("videoCastStart"),
    VideoCastStop("videoCastStop"),
    Deeplink("deeplink"),
    Error("error");

    /**
     * Builds a new list on each call and checks membership, so it is true for the play, close,
     * complete and four milestone events and false for PageView, VideoCastStart and the rest.
     */
    fun isAudioEvent() = listOf(
        AudioStarted,
        AudioClosed,
        AudioCompleted,
        AudioMilestone25,
        AudioMilestone50,
        AudioMilestone75,
        AudioMilestone95
    ).contains(this)
}
