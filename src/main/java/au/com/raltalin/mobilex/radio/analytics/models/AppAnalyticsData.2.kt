package au.com.raltalin.mobilex.radio.analytics.models

/**
 * Entries with null values are dropped, so the result map's values are non-null.
 */
internal fun <K, V> Map<K, V?>.filterNullValues(): Map<K, V> {
    return mapNotNull { entry ->
        entry.value?.let { (entry.key to it) }
    }.toMap()
}
