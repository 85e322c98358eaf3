/*
 * Runs a sleep timer whose whole state lives in the shared UserData store, so every instance sees
 * the same timer. A running timer keeps an absolute end time in kEstimation. Stopping without
 * reset moves the time left into kDuration, which marks the timer as paused until startTimer turns
 * it back into an end time. The stored SleepOption sets the length, and WhenEnds only uses an end
 * time passed in by the caller.
 */
package au.com.raltalin.mobilex.radio.media

import au.com.raltalin.mobilex.foundation.utils.currentMillis
import au.com.raltalin.mobilex.userdata.UserData

class SleepTimer {
    private val userData: UserData by lazy { UserData.shared }

    var scrubbing: Boolean = false

    /**
     * Reading has side effects: a stored time-up flag is cleared and reported once, and the
     * expired check may set that flag.
     */
    val isTimeUp: Boolean
        get() =
            if (scrubbing) false
            else if (userData.getBool(kTimeUpFlag, false)) {
                userData.delete(kTimeUpFlag)
                true
            } else expired == true

    val estimation: Long
        get() = if (expired == true) 0L else userData.getLong(kEstimation, 0L)

    var progress: Int
        get() {
            val data = userData.takeIf { current != SleepOption.WhenEnds }
                ?.takeIf { expired != true }

            data?.let {
                // Time left comes from the end time while that still lies ahead, and otherwise
                // from the paused remainder.
                val remaining = it.getLong(kEstimation, 0L).takeIf { it > currentMillis }?.let {
                    it - currentMillis
                } ?: it.getLong(kDuration, 0L)
                // Example: In15Mins with 225000 ms left gives 100 - 675000*100/900000 = 25; time
                // left of zero, or not below the option length, yields 0.
                val duration = current.durationMs.takeIf { remaining in 1..<it }
                return duration?.let { 100 - ((it - remaining) * 100 / it).toInt() } ?: 0
            }
            return 0
        }
        set(value) {
            val data = userData.takeIf { current != SleepOption.WhenEnds }
            data?.run {
                val option = current
                // Here value counts as percent elapsed: In30Mins with 25 gives 1800000*75/100 =
                // 1350000 ms left, stored as a remainder when paused and otherwise as a new end
                // time.
                val remaining = (option.durationMs * (100 - value) / 100)
                if (getLong(kDuration, 0L) > 0L) setLong(remaining, kDuration)
                else setLong(currentMillis + remaining, kEstimation)
            }
        }

    fun startTimer(estimationMs: Long? = null) {
        userData.delete(kTimeUpFlag)
        when (current) {
            SleepOption.WhenEnds -> {
                estimationMs
                    ?.takeIf { it > currentMillis }
                    ?.let { userData.setLong(it, kEstimation) }
            }
            else -> {
                // Starts only when no end time lies ahead; a paused remainder resumes, capped at
                // the option length.
                userData.takeIf { it.getLong(kEstimation, 0L) <= currentMillis }?.let {
                    val duration = it.getLong(kDuration, 0L).takeIf { it > 0L } ?: current.durationMs
                    it.setLong(currentMillis + duration.coerceAtMost(current.durationMs), kEstimation)
                }
            }
        }
        // Clearing the remainder leaves the timer unpaused.
        userData.setLong(0L, kDuration)
    }

    fun stopTimer(reset: Boolean) {
        scrubbing = false
        val estimation = userData.getLong(kEstimation, 0L)
        userData.setLong(0L, kEstimation)
        if (reset) {
            userData.setLong(0L, kDuration)
            userData.delete(kTimeUpFlag)
        } else (estimation.takeIf { it > currentMillis })?.let {
            userData.setLong(it - currentMillis, kDuration)
        }
    }

    val paused: Boolean
        get() = userData.getLong(kDuration, 0L) > 0L

    /**
     * Whether the running timer has passed its estimation, or null when no estimation is set.
     * Records the time-up flag once the timer has expired while not scrubbing.
     */
    private val expired: Boolean?
        get() {
            val estimation = userData.getLong(kEstimation, 0L).takeIf { it > 0L }
            return estimation?.let { value ->
                (currentMillis >= value)
                    .also {
                        if (!scrubbing && it && !userData.getBool(kTimeUpFlag, false)) {
                            userData.setBool(it, kTimeUpFlag)
                        }
                    }
            }
        }

    val duration: Long
        get() =
            if (paused) userData.getLong(kDuration, 0L)
            else if (expired == false) estimation.takeIf { it > currentMillis }
                ?.let { it - currentMillis } ?: userData.getLong(kDuration, 0L)
            else 0L

    private fun getOption(minutes: Int) =
        SleepOption.entries.firstOrNull { it.minutes == minutes }

    /**
     * Missing or unknown stored minutes fall back to In1Hour.
     */
    internal var current: SleepOption
        get() = getOption(userData.getInt(kSleepOption, -1)) ?: SleepOption.In1Hour
        set(value) = userData.setInt(value.minutes, kSleepOption)

    var observer: UserData.Observer? = null
        set(value) {
            // The previous observer is removed first, so this property keeps at most one
            // registered.
            userData.removeObserver(field)
            value?.let(userData::addObserver)
            field = value
        }
}
