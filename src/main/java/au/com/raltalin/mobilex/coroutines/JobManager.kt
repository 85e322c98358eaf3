package au.com.raltalin.mobilex.coroutines

import au.com.raltalin.mobilex.logger.Logger
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Starts named jobs that outlive the screen that starts them. A job that fails is logged under
 * its name and does not stop the others.
 */
object JobManager {

    private val scope = CoroutineScope(SupervisorJob() + CoroutineExceptionHandler { context, e ->
        Logger.e("Job ${context[CoroutineName]?.name} failed", e)
    })

    /**
     * Runs [job] on a background thread.
     */
    fun executeBackgroundJob(name: String, job: suspend CoroutineScope.() -> Unit): Job =
        scope.launch(Dispatchers.IO + CoroutineName(name), block = job)

    /**
     * Runs [job] on the main thread.
     */
    fun executeUIJob(name: String, job: suspend CoroutineScope.() -> Unit): Job =
        scope.launch(Dispatchers.Main + CoroutineName(name), block = job)
}
