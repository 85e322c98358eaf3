package au.com.raltalin.mobilex.userdata

import au.com.raltalin.mobilex.foundation.internal.Persist
import au.com.raltalin.mobilex.foundation.utils.AppProxy
import au.com.raltalin.mobilex.foundation.utils.WeakRetain

/**
 * A utility class to save and synchronize data persisted, mostly ready to use by any custom
 * non-Activity/Fragment/View component, just for the completeness.
 *
 * The component could be always call within an [AppProxy] or to [shared] instance.
 */
open class UserData(
    suite: String? = null,
) {
    /**
     * A data observer class (interface) for a component to observe for a data change.
     */
    interface Observer {
        fun onDataChange(
            userData: UserData,
            forKey: String,
        )
    }

    companion object {
        /**
         * A shared instance of [UserData]
         */
        val shared: UserData
            get() = AppProxy.shared.userData
    }

    private var updateForKey: String? = null

    private val kCodeSeparator = "_"

    /**
     * Nullable and lazily created on first use. When it is null, every setter skips the write,
     * every getter returns its default and getEntries returns an empty map.
     */
    internal open val persist: Persist? by lazy { Persist(suite) }
    /**
     * Observers are held through WeakRetain. Entries whose referent is gone stay in the list and
     * are skipped when notifying.
     */
    private val observers: MutableList<WeakRetain<Observer>> by lazy { mutableListOf() }

    /**
     * Get **all** the values persisted in the [Persist] instance.
     *
     * @param filter a [String] predicate, invoked for each key to match the filter.
     * @return a [Map] for a collection of mixed **persisted** key-values
     */
    open fun getEntries(filter: ((String) -> Boolean)? = null): Map<String, Any?> = persist?.getEntries()?.match(filter) ?: emptyMap()

    /**
     * Save an [Int] value for the given key.
     *
     * @param value   [Int] to save
     * @param forKey  [String] key to identify
     */
    open fun setInt(
        value: Int,
        forKey: String,
    ) {
        // The write is issued before observers are told, so a callback reading the key comes after
        // the write. The same order applies to every setter and to delete.
        persist?.setInt(value, forKey)
        setUpdateForKey(forKey)
    }

    /**
     * Save a [Long] value for the given key.
     *
     * @param value   [Long] to save
     * @param forKey  [String] key to identify
     */
    open fun setLong(
        value: Long,
        forKey: String,
    ) {
        persist?.setLong(value, forKey)
        setUpdateForKey(forKey)
    }

    /**
     * Save a [Boolean] value for the given key.
     *
     * @param value   [Boolean] to save
     * @param forKey  [String] key to identify
     */
    open fun setBool(
        value: Boolean,
        forKey: String,
    ) {
        persist?.setBool(value, forKey)
        setUpdateForKey(forKey)
    }

    /**
     * Save a [String] value for the given key.
     *
     * @param value   [String] to save
     * @param forKey  [String] key to identify
     */
    open fun setString(
        value: String,
        forKey: String,
    ) {
        persist?.setString(value, forKey)
        setUpdateForKey(forKey)
    }

    /**
     * Save a [String] value for the given key synchronously,
     * returning a [Boolean] result.
     *
     * @param value   [String] to save
     * @param forKey  [String] key to identify
     *
     * @return sync result, i.e. success or failure.
     */
    open fun setStringSync(
        value: String,
        forKey: String,
    ) = persist?.setStringSync(value, forKey).also {
        // This runs whatever the sync result is, even on failure or when persist is null. In those
        // cases the method returns false or null, but observers are still notified.
        setUpdateForKey(forKey)
    }

    /**
     * Save a [Float] value for the given key.
     *
     * @param value   [Float] to save
     * @param forKey  [String] key to identify
     */
    open fun setFloat(
        value: Float,
        forKey: String,
    ) {
        persist?.setFloat(value, forKey)
        setUpdateForKey(forKey)
    }

    /**
     * Save a [Float] value for the given key.
     *
     * @param value   [Float] to save
     * @param forKey  [String] key to identify
     *
     * @return sync result, i.e. success or failure.
     */
    open fun setFloatSync(
        value: Float,
        forKey: String,
    ) = persist?.setFloatSync(value, forKey).also {
        setUpdateForKey(forKey)
    }

    /**
     * Get a [Int] value for the given key.
     *
     * @param forKey        [String] key to identify
     * @param defaultValue  a default [Int] value if not exist.
     *
     * @return a [Int] value for the [forKey].
     */
    open fun getInt(
        forKey: String,
        defaultValue: Int = 0,
    ): Int = persist?.getInt(forKey, defaultValue) ?: defaultValue

    /**
     * Get a [Long] value for the given key.
     *
     * @param forKey        [String] key to identify
     * @param defaultValue  a default [Long] value if not exist.
     *
     * @return a [Long] value for the [forKey].
     */
    open fun getLong(
        forKey: String,
        defaultValue: Long = 0L,
    ): Long = persist?.getLong(forKey, defaultValue) ?: defaultValue

    /**
     * Get a [Boolean] value for the given key.
     *
     * @param forKey        [String] key to identify
     * @param defaultValue  a default [Boolean] value if not exist.
     *
     * @return a [Boolean] value for the [forKey].
     */
    open fun getBool(
        forKey: String,
        defaultValue: Boolean = false,
    ): Boolean = persist?.getBool(forKey, defaultValue) ?: defaultValue

    /**
     * Get a [String] value for the given key.
     *
     * @param forKey        [String] key to identify
     * @param defaultValue  a default [String] value if not exist.
     *
     * @return a [String] value for the [forKey].
     */
    open fun getString(
        forKey: String,
        defaultValue: String = "",
    ): String = persist?.getString(forKey, defaultValue) ?: defaultValue

    /**
     * Get a [Float] value for the given key.
     *
     * @param forKey        [String] key to identify
     * @param defaultValue  a default [Float] value if not exist.
     *
     * @return a [Float] value for the [forKey].
     */
    open fun getFloat(
        forKey: String,
        defaultValue: Float = 0.0f,
    ): Float = persist?.getFloat(forKey, defaultValue) ?: defaultValue

    /**
     * Delete a value for the given key.
     *
     * @param forKey        [String] key to identify
     */
    open fun delete(forKey: String) {
        persist?.delete(forKey)
        setUpdateForKey(forKey)
    }

    /**
     * Determine if a key exists or not
     *
     * @param key    [String] key to identify
     *
     * @return whether the key exists.
     */
    open fun exists(key: String): Boolean = persist?.exists(key) ?: false

    /**
     * Delete all values.
     */
    open fun clear() {
        // No key is reported here, so observers get no onDataChange for a clear.
        persist?.clear()
    }

    /**
     * The codes saved under [key] by [saveCodes]; empty when there are none.
     */
    fun languageCodes(key: String): List<String> = getString(key).split(kCodeSeparator).filter { it.isNotBlank() }

    /**
     * Saves [codes] joined with "_", e.g. ["a", "b"] as "a_b"; with [sync] the write completes
     * before this returns.
     */
    fun saveCodes(key: String, codes: List<String>, sync: Boolean) {
        val value = codes.joinToString(kCodeSeparator)
        if (sync) setStringSync(value, key) else setString(value, key)
    }

    // Observer
    fun addObserver(observer: Observer?) {
        // Duplicates are detected by comparing referents, so adding the same observer twice
        // registers it once. A null observer is ignored.
        if (observer != null && observers.none { it.get() == observer }) {
            observers.add(WeakRetain(observer))
        }
    }

    fun removeObserver(observer: Observer?) {
        if (observer != null) {
            // Removes every entry whose referent equals the observer. Entries already collected
            // are left in place.
            observers.removeAll { it.get() == observer }
        }
    }

    /**
     * Only non-blank keys notify. A value written under a blank key is still passed to persist,
     * but no observer is told. Notification runs synchronously on the calling thread, in
     * registration order.
     */
    private fun setUpdateForKey(value: String?) {
        value
            ?.takeIf { it.isNotBlank() }
            ?.let { key ->
                observers.forEach {
                    // A collected observer yields null here and is silently skipped.
                    it.get()?.onDataChange(this@UserData, key)
                }
            }
    }

    // Filter only
    protected fun Map<String, Any?>.match(
        filter: ((String) -> Boolean)?,
    ): Map<String, Any?> {
        // A null filter returns the same map unchanged. Otherwise a new map holds only the entries
        // whose key passes the filter.
        if (filter != null) {
            val filteredMap = mutableMapOf<String, Any?>()
            for ((key, value) in this) {
                if (filter(key)) {
                    filteredMap[key] = value
                }
            }
            return filteredMap
        }
        return this
    }
}
