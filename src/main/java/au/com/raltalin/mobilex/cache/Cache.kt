package au.com.raltalin.mobilex.cache

import au.com.raltalin.mobilex.data.deserialize
import au.com.raltalin.mobilex.data.serialize
import au.com.raltalin.mobilex.foundation.utils.Directory
import java.net.URLEncoder
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationStrategy

/**
 * Values kept as JSON in [directory], one file per key, so they outlive the process.
 */
class Cache(private val directory: Directory) {

    // Any key makes a safe file name.
    private val String.fileName get() = URLEncoder.encode(this, "UTF-8") + ".json"

    /**
     * False when the value cannot be written.
     */
    fun <T> set(key: String, value: T, s: SerializationStrategy<T>): Boolean =
        directory.writeString(key.fileName, value.serialize(s))

    /**
     * Null when nothing is kept under [key] or it does not decode with [d].
     */
    fun <T> get(key: String, d: DeserializationStrategy<T>): T? = directory.readString(key.fileName)?.deserialize(d)
}
