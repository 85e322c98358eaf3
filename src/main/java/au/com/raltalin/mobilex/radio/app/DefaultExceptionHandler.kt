/*
 * Wraps another uncaught-exception handler so that an Exception thrown while it runs is logged at
 * debug level instead of escaping.
 */
package au.com.raltalin.mobilex.radio.app

import au.com.raltalin.mobilex.logger.Logger

class DefaultExceptionHandler(private val handler: Thread.UncaughtExceptionHandler?) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        try {
            // With a null handler, nothing happens.
            handler?.uncaughtException(thread, throwable)
        } catch (e: Exception) {
            Logger.d("Uncaught: ${e.message}")
        }
    }
}
