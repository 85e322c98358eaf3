package au.com.raltalin.mobilex.foundation.internal

import android.content.Context
import android.content.SharedPreferences
import au.com.raltalin.mobilex.foundation.utils.getAndroidContext

/**
 * Key-values kept in the app's shared preferences named [suite], or in its default ones when
 * [suite] is null. Writes are asynchronous unless named "Sync". Without a running app nothing is
 * kept and every getter gives its default.
 */
internal class Persist(private val suite: String?) {

    private val preferences: SharedPreferences? by lazy {
        getAndroidContext()?.let {
            it.getSharedPreferences(suite ?: "${it.packageName}_preferences", Context.MODE_PRIVATE)
        }
    }

    private fun edit(block: SharedPreferences.Editor.() -> Unit) {
        preferences?.edit()?.run {
            block()
            apply()
        }
    }

    fun getEntries(): Map<String, Any?>? = preferences?.all

    fun setInt(value: Int, forKey: String) = edit { putInt(forKey, value) }
    fun setLong(value: Long, forKey: String) = edit { putLong(forKey, value) }
    fun setBool(value: Boolean, forKey: String) = edit { putBoolean(forKey, value) }
    fun setString(value: String, forKey: String) = edit { putString(forKey, value) }
    fun setFloat(value: Float, forKey: String) = edit { putFloat(forKey, value) }

    fun setStringSync(value: String, forKey: String): Boolean =
        preferences?.edit()?.putString(forKey, value)?.commit() ?: false

    fun setFloatSync(value: Float, forKey: String): Boolean =
        preferences?.edit()?.putFloat(forKey, value)?.commit() ?: false

    // A value stored under the key with another type reads as the default.
    private fun <T> read(block: SharedPreferences.() -> T, defaultValue: T): T =
        preferences?.let { runCatching { it.block() }.getOrNull() } ?: defaultValue

    fun getInt(forKey: String, defaultValue: Int) = read({ getInt(forKey, defaultValue) }, defaultValue)
    fun getLong(forKey: String, defaultValue: Long) = read({ getLong(forKey, defaultValue) }, defaultValue)
    fun getBool(forKey: String, defaultValue: Boolean) = read({ getBoolean(forKey, defaultValue) }, defaultValue)
    fun getString(forKey: String, defaultValue: String) = read({ getString(forKey, defaultValue) }, defaultValue)
    fun getFloat(forKey: String, defaultValue: Float) = read({ getFloat(forKey, defaultValue) }, defaultValue)

    fun delete(forKey: String) = edit { remove(forKey) }

    fun exists(key: String): Boolean = preferences?.contains(key) ?: false

    fun clear() = edit { clear() }
}
