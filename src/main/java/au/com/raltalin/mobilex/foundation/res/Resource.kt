package au.com.raltalin.mobilex.foundation.res

import au.com.raltalin.mobilex.foundation.utils.getAndroidContext

/**
 * The app's string resources, looked up by name.
 */
object Resource {
    /**
     * The string named [key], or [key] itself when there is none, so that a missing string shows.
     */
    fun getString(key: String): String = getString(key, key)

    fun getString(key: String, default: String): String = getAndroidContext()?.let { context ->
        context.resources.getIdentifier(key, "string", context.packageName)
            .takeIf { it != 0 }?.let { context.getString(it) }
    } ?: default
}

/**
 * The string resource named by this text; see [Resource.getString].
 */
val String.localised: String get() = Resource.getString(this)
