package au.com.raltalin.mobilex.radio.media

import au.com.raltalin.mobilex.foundation.utils.TimeUnit

/**
 * Enumerates sleep timer options.
 *
 * @property minutes The number of minutes for the sleep option.
 */
enum class SleepOption(
    val minutes: Int,
) {
    /**
     * WhenEnds uses 0 minutes, so its durationMs is 0; minutes must stay unique because SleepTimer
     * stores options by minutes.
     */
    WhenEnds(0),
    In15Mins(15),
    In30Mins(30),
    In45Mins(45),
    In1Hour(60),
    In2Hours(120),
    ;

    /**
     * The duration of the sleep option in milliseconds.
     */
    val durationMs: Long
        get() = TimeUnit.MINUTES.toMillis(minutes.toLong())

    /**
     * The string resource key for the sleep option, or an empty string if none.
     */
    val resId: String
        get() = kOptionKeys[this].orEmpty()
}
