package au.com.raltalin.mobilex.data

import au.com.raltalin.mobilex.logger.Logger
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

// Unknown keys are skipped, so a payload with newer fields still decodes.
private val json = Json { ignoreUnknownKeys = true }

/**
 * This JSON decoded, or null when it does not decode.
 */
fun <T> String.deserialize(d: DeserializationStrategy<T>): T? = try {
    json.decodeFromString(d, this)
} catch (e: Exception) {
    Logger.w("Cannot decode ${d.descriptor.serialName}", e)
    null
}

inline fun <reified T> String.deserialize(): T? = deserialize(serializer<T>())

fun <T> T.serialize(s: SerializationStrategy<T>): String = json.encodeToString(s, this)

inline fun <reified T> serialize(value: T): String = value.serialize(serializer<T>())

val <T> KSerializer<T>.list: KSerializer<List<T>> get() = ListSerializer(this)
