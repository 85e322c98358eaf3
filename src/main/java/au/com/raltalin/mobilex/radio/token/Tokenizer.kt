package au.com.raltalin.mobilex.radio.token

import au.com.raltalin.mobilex.foundation.res.Resource
import au.com.raltalin.mobilex.foundation.utils.TimeUnit
import au.com.raltalin.mobilex.foundation.utils.currentMillis

/**
 * Encrypts [target] with [key] and the initialisation [vector]; null when it can't.
 */
interface Tokenizer {
    fun encrypt(vector: String, key: String, target: String): String?
}

/**
 * The live stream token: the time it expires (an hour from now, in epoch seconds) encrypted with the
 * stream key and vector that the build gives as the strings `stream_token_key` and
 * `stream_token_vector`. Null when the build gives none, and the stream then goes unsigned.
 */
fun Tokenizer.getToken(): String? {
    val key = Resource.getString("stream_token_key", "").ifBlank { return null }
    val vector = Resource.getString("stream_token_vector", "").ifBlank { return null }
    return encrypt(vector, key, TimeUnit.MILLISECONDS.toSeconds(currentMillis + TimeUnit.HOURS.toMillis(1)).toString())
}
