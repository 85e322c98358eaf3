/*
 * Drops null-valued entries and narrows the map's value type to non-null.
 */
@file:JvmName("AppAnalyticsDataKt")

package au.com.raltalin.mobilex.radio.analytics

@Suppress("UNCHECKED_CAST")
internal fun<K, V> Map<K, V?>.filterNullValues() = filter { it.value != null }.mapValues { it.value as V }
