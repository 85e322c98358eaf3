package au.com.raltalin.mobilex.foundation.utils

import android.annotation.SuppressLint
import android.content.Context
import au.com.raltalin.mobilex.foundation.device.Device
import java.lang.ref.WeakReference
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * The running Application, or null before the process has one.
 */
@SuppressLint("PrivateApi", "DiscouragedPrivateApi")
fun getAndroidContext(): Context? = runCatching {
    Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as? Context
}.getOrNull()

/**
 * The platform's name, e.g. "Android".
 */
fun getOsType(): String = Device.osType.name

fun getRandomUuid(): String = UUID.randomUUID().toString()

val Any.simpleName: String get() = javaClass.simpleName

/**
 * The value itself: on this platform values are shared between threads as they are.
 */
fun <T> T.restrict(): T = this

/**
 * Holds its referent weakly, so it does not keep it alive.
 */
class WeakRetain<T>(referent: T) {
    private val reference = WeakReference(referent)

    fun get(): T? = reference.get()
}

object Patterns {
    private val regexes = ConcurrentHashMap<String, Regex>()

    /**
     * Each pattern is compiled once and then reused.
     */
    fun toRegex(pattern: String): Regex = regexes.getOrPut(pattern) { Regex(pattern) }
}
