package au.com.raltalin.mobilex.logger

import android.util.Log

/**
 * Where log lines go. This one writes them to the system log under [tag]; a subclass may send
 * them elsewhere.
 */
open class Console(private val tag: String = "mobilex") {
    /**
     * [priority] is a [Log] level, e.g. [Log.DEBUG]; a throwable's stack trace follows the message.
     */
    open fun log(priority: Int, message: String, throwable: Throwable?) {
        Log.println(priority, tag, throwable?.let { message + "\n" + Log.getStackTraceString(it) } ?: message)
    }
}

/**
 * Logs at four levels, to the given console or else to the system log.
 */
object Logger {
    private val default by lazy { Console() }

    private fun log(priority: Int, message: String, throwable: Throwable?, console: Console?) =
        (console ?: default).log(priority, message, throwable)

    fun d(message: String, throwable: Throwable? = null, console: Console? = null) = log(Log.DEBUG, message, throwable, console)
    fun i(message: String, throwable: Throwable? = null, console: Console? = null) = log(Log.INFO, message, throwable, console)
    fun w(message: String, throwable: Throwable? = null, console: Console? = null) = log(Log.WARN, message, throwable, console)
    fun e(message: String, throwable: Throwable? = null, console: Console? = null) = log(Log.ERROR, message, throwable, console)

    /**
     * The throwable's message, or its class when it has none, followed by its stack trace.
     */
    fun d(throwable: Throwable, console: Console? = null) = d(throwable.message ?: throwable.toString(), throwable, console)
    fun i(throwable: Throwable, console: Console? = null) = i(throwable.message ?: throwable.toString(), throwable, console)
    fun w(throwable: Throwable, console: Console? = null) = w(throwable.message ?: throwable.toString(), throwable, console)
    fun e(throwable: Throwable, console: Console? = null) = e(throwable.message ?: throwable.toString(), throwable, console)
}
