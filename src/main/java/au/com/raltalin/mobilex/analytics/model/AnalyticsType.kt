package au.com.raltalin.mobilex.analytics.model

/**
 * Analytics event types with the name each is sent under.
 */
enum class AnalyticsType(val eventName: String) {
    Lifecycle("lifecycle"),
    PageView("pageView"),
    UserInteraction("userInteraction"),
    AudioStarted("audio.play"),
    AudioPaused("audio.pause"),
    AudioMilestone25("audioMilestone25"),
    AudioMilestone50("audioMilestone50"),
    AudioMilestone75("audioMilestone75"),
    AudioMilestone95("audioMilestone95"),
    AudioCompleted("audio.complete"),
    MediaCastStarted("videoCastStart"),
    MediaCastStopped("videoCastStop");

    fun isAudioEvent() = this in AudioStarted..AudioCompleted

    /**
     * Audio events count as interactions too, as they follow a tap on the player.
     */
    fun isInteraction() = this == UserInteraction || isAudioEvent()
}
