/*
 * Bridges the injected sleep timer to UI-facing dispatches: the option list, a running flag,
 * progress/time-left/duration triples and the current selection. Registering as the timer's
 * observer in getOptions routes changes of the timer keys into onDataChange, which waits 200 ms
 * and reruns doUpdate. doUpdate reads the timer's stored state and chooses between showing it
 * paused, ticking every second, or listing the options. All scheduled work lives in one Scheduler,
 * cleared on suspend, release and stop.
 */
package au.com.raltalin.mobilex.radio.modules.timer

import au.com.raltalin.mobilex.foundation.res.Resource
import au.com.raltalin.mobilex.foundation.utils.Scheduler
import au.com.raltalin.mobilex.foundation.utils.TimeUnit
import au.com.raltalin.mobilex.foundation.utils.currentMillis
import au.com.raltalin.mobilex.foundation.utils.toTime
import au.com.raltalin.mobilex.foundation.utils.toTimeLabel
import au.com.raltalin.mobilex.player.MediaData
import au.com.raltalin.mobilex.radio.media.MediaAdapter
import au.com.raltalin.mobilex.radio.media.SleepOption
import au.com.raltalin.mobilex.radio.media.SleepTimer
import au.com.raltalin.mobilex.radio.modules.common.Wrapper
import au.com.raltalin.mobilex.radio.modules.timer.model.TimerItem
import au.com.raltalin.mobilex.saw.pulse.Dispatch
import au.com.raltalin.mobilex.userdata.UserData
import org.koin.core.component.inject

class TimerWrapper : Wrapper(), UserData.Observer {

    private val sleepTimer by inject<SleepTimer>()
    private val mediaAdapter by inject<MediaAdapter>()

    private val scheduler by lazy { Scheduler() }

    private var entities: List<SleepOption>? = null

    private val active: MediaData?
        get() = mediaAdapter?.active

    private val options by lazy { obtain<List<TimerItem>>("options") }

    val timer by lazy { obtain<Boolean>("timer") }
    val update by lazy { obtain<Triple<Int, String?, String>>("update") }
    val selection by lazy { obtain<TimerItem>("selection") }

    /** The "when it ends" timer runs out with the media, so it can't be paused or scrubbed. */
    val autoEnd: Boolean get() = sleepTimer.current == SleepOption.WhenEnds
    val paused: Boolean get() = sleepTimer.paused

    override fun onRelease() {
        super.onRelease()
        scheduler.discard()
        sleepTimer?.observer = null
        sleepTimer?.scrubbing = false
    }

    fun getOptions(isNested: Boolean?): Dispatch<List<TimerItem>> {
        val target = options
        // Nested callers only get the list; only a non-nested call subscribes this wrapper to
        // timer changes.
        sleepTimer?.takeIf { isNested != true }?.observer = this
        return target
    }

    override fun resume() {
        super.resume()
        doUpdate()
    }

    override fun suspend() {
        super.suspend()
        scheduler.discard()
    }

    fun startTick() {
        if (sleepTimer?.current == SleepOption.WhenEnds) {
            // Runs until the estimated end of the active media
            mediaAdapter?.estimate { time ->
                startTimer(estimationMs = time)
                timer.value = true
            }
        } else {
            startTimer()
            timer.value = true
        }
    }

    fun stopTick(manually: Boolean = true) {
        // With manually false, as from the tick when time runs out, the timer is not told to stop;
        // only local ticking ends and the list reloads.
        sleepTimer?.takeIf { manually }?.stopTimer(true)
        scheduler.discard()
        loadOptions()
    }

    private fun startTimer(manually: Boolean = true, estimationMs: Long? = null) {
        // With manually false, as from doUpdate after a data change, the timer is not restarted;
        // only the display and ticking resume.
        sleepTimer?.takeIf { manually }?.startTimer(estimationMs)
        sleepTimer?.let {
            update.value = it.getLatest()
            scheduler.enqueue(kPeriodic, TimeUnit.SECONDS.toMillis(1), true, true) { _ ->
                update.value = it.getLatest()
                // estimation is compared to the current clock, so it is an absolute time; once it
                // is reached the tick stops itself.
                if (it.estimation <= currentMillis) stopTick(false)
            }
        }
    }

    private fun pauseTimer(manually: Boolean = true) {
        sleepTimer?.takeIf { manually }?.stopTimer(false)
        scheduler.discard()
        update.value = sleepTimer?.getLatest()
    }

    fun toggleTimer() {
        if (sleepTimer?.paused == true) startTimer() else pauseTimer()
    }

    private fun loadOptions() {
        // WhenEnds is offered only while media is active, since it needs an end to run to.
        entities = SleepOption.entries.filter { option ->
            (active != null) || (option != SleepOption.WhenEnds) }
        options.value = entities?.map { it.toItem(it == sleepTimer?.current) }
    }

    private fun doUpdate(manually: Boolean = true) {
        sleepTimer?.let {
            // Paused still counts as running (true); a positive estimation means ticking;
            // otherwise the timer is idle and the option list is shown.
            timer.value = if (it.paused) {
                pauseTimer(manually)
                true
            } else if (it.estimation > 0) {
                startTimer(manually)
                true
            } else {
                loadOptions()
                false
            }
        } ?: loadOptions()
    }

    fun selectTimer(position: Int) {
        entities?.get(position)?.let { option ->
            option.takeIf { option != sleepTimer?.current }?.let { entry ->
                selection.value = sleepTimer?.current?.toItem()
                sleepTimer?.current = entry
                selection.value = entry.toItem(true)
            }
        }
    }

    fun scrub(progress: Int) {
        // Dropping the pending restore keeps scrubbing true until 500 ms after the last scrub
        // call.
        scheduler.dequeue(kRestore)
        sleepTimer?.progress = progress
        sleepTimer?.scrubbing = true
        update.value = sleepTimer?.getLatest()
        scheduler.enqueue(kRestore, 500, true) {
            sleepTimer?.scrubbing = false
        }
    }

    private fun SleepOption.toItem(selected: Boolean = false) =
        TimerItem(Resource.getString(resId), selected)

    private fun SleepTimer.getLatest() = Triple(
        first = 100 - progress,
        second = when (paused) {
            // A paused timer shows no remaining time.
            true -> null
            else -> estimation.toTime },
        third = duration.toTimeLabel()
    )

    override fun onDataChange(userData: UserData, forKey: String) {
        (if (forKey == "key_timer_option" ||
            forKey == "key_timer_estimation") scheduler else null)?.let {
            it.enqueue(kUpdating, 200, true) {
                doUpdate(false)
            }
        }
    }

    /**
     * Task keys let the scheduler cancel a specific task, as scrub does with kRestore.
     */
    private val kRestore = "timer_restore"
    private val kPeriodic = "timer_periodic"
    private val kUpdating = "timer_updating"
}
