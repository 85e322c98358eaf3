/*
 * Defines the UserData keys where SleepTimer keeps its option, end time, paused remainder and
 * time-up flag, plus a lazily built map from each SleepOption to its string resource key.
 */
@file:JvmName("SleepTimerKt")

package au.com.raltalin.mobilex.radio.media

const val kSleepOption = "key_timer_option"

const val kTimeUpFlag = "key_timer_time_up"

const val kEstimation = "key_timer_estimation"

const val kDuration = "key_timer_duration"

internal val kOptionKeys: Map<SleepOption, String> by lazy {
    mapOf(
        SleepOption.In15Mins to "sleep_timer_15_mins",
        SleepOption.In30Mins to "sleep_timer_30_mins",
        SleepOption.In45Mins to "sleep_timer_45_mins",
        SleepOption.In1Hour to "sleep_timer_1_hour",
        SleepOption.In2Hours to "sleep_timer_2_hours",
        SleepOption.WhenEnds to "sleep_timer_when_ends",
    )
}
