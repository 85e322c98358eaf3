package au.com.raltalin.mobilex.player.audio

/**
 * The playback rates offered; the name spells the rate, e.g. SPEED_1_5 plays at 1.5x.
 */
enum class PlaybackSpeed(val speed: Float) {
    SPEED_0_5(0.5f),
    SPEED_0_8(0.8f),
    SPEED_1_0(1.0f),
    SPEED_1_2(1.2f),
    SPEED_1_5(1.5f),
    SPEED_2_0(2.0f);

    companion object {
        fun fromSpeed(speed: Float): PlaybackSpeed? = entries.firstOrNull { it.speed == speed }
    }
}
