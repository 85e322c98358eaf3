package au.com.raltalin.mobilex.foundation.utils

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ConcurrentHashMap

/**
 * Runs tasks on the main thread after a delay, once or every delay, until they are discarded.
 * Each task is held under a key; a task given without one gets a key of its own.
 */
class Scheduler {

    /**
     * One scheduled task, handed to its own run so that it can [discard] itself.
     */
    inner class Job internal constructor(
        private val key: String,
        private val delayMs: Long,
        private val repeat: Boolean,
        private val task: (Job) -> Unit,
    ) : Runnable {

        override fun run() {
            // A one-off task leaves the queue before it runs, so it may enqueue under its own key.
            if (!repeat) jobs.remove(key, this)
            task(this)
            // Posted again only while still queued, so a task that discarded itself stops here.
            if (repeat && jobs[key] === this) handler.postDelayed(this, delayMs)
        }

        fun discard() {
            handler.removeCallbacks(this)
            jobs.remove(key, this)
        }
    }

    private val handler = Handler(Looper.getMainLooper())
    private val jobs = ConcurrentHashMap<String, Job>()

    fun enqueue(delayMs: Long, repeat: Boolean = false, task: (Job) -> Unit) =
        enqueue(getRandomUuid(), delayMs, true, repeat, task)

    /**
     * With [replace], a task already queued under [key] is discarded and the wait starts again,
     * so a burst of calls runs the task once, [delayMs] after the last call. Without it, the
     * queued task stays and this one is dropped.
     */
    fun enqueue(key: String, delayMs: Long, replace: Boolean, repeat: Boolean = false, task: (Job) -> Unit) {
        jobs[key]?.let { if (replace) it.discard() else return }
        val job = Job(key, delayMs, repeat, task)
        jobs[key] = job
        handler.postDelayed(job, delayMs)
    }

    /**
     * Discards the task queued under [key], if any.
     */
    fun dequeue(key: String) {
        jobs[key]?.discard()
    }

    /**
     * Discards every queued task.
     */
    fun discard() {
        jobs.values.toList().forEach { it.discard() }
    }
}
