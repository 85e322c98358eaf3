package au.com.raltalin.mobilex.repo.repository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Base of the repositories: runs a call off the main thread and hands its result to a completion
 * on the main thread.
 */
open class Repository {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val running = mutableMapOf<String, Job>()

    /**
     * Starts [block] unless a call with the same [key] is still running; returns the started job,
     * or null when nothing was started (the completion is then not called). A null completion
     * still runs the block.
     */
    fun <T> execute(key: String, completion: ((T) -> Unit)?, block: suspend () -> T): Job? = synchronized(running) {
        if (running[key]?.isActive == true) return null
        scope.launch {
            withContext(Dispatchers.IO) { block() }.let { completion?.invoke(it) }
        }.also { job ->
            running[key] = job
            job.invokeOnCompletion { synchronized(running) { running.remove(key, job) } }
        }
    }

    /**
     * Cancels the calls still running; their completions are not called.
     */
    open fun onRelease() {
        scope.coroutineContext.cancelChildren()
    }
}
