/*
 * Encrypts a string with AES in CBC mode with padding, taking the IV and the key as UTF-8 text,
 * and returns the ciphertext as lowercase hex. Any failure is logged and turned into null.
 */
package au.com.raltalin.mobilex.radio.impl.passkey

import au.com.raltalin.mobilex.foundation.utils.simpleName
import au.com.raltalin.mobilex.logger.Logger
import au.com.raltalin.mobilex.radio.token.Tokenizer
import java.nio.charset.StandardCharsets
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class StreamGuysTokenizer : Tokenizer {
    /**
     * Fails into the null branch if the UTF-8 key is not 16, 24 or 32 bytes, or if the IV is not
     * 16 bytes.
     */
    override fun encrypt(vector: String, key: String, target: String): String? {
        return try {
            val ivSpec = IvParameterSpec(vector.toByteArray(StandardCharsets.UTF_8))
            val skeySpec = SecretKeySpec(key.toByteArray(StandardCharsets.UTF_8), "AES")

            val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivSpec)

            val encrypted = cipher.doFinal(target.toByteArray(StandardCharsets.UTF_8))
            getHex(encrypted)
        } catch (exception: Exception) {
            Logger.e("$simpleName: $exception")
            null
        }
    }

    private fun getHex(bytes: ByteArray): String {
        // Each byte becomes two zero-padded hex digits. For example, 10 gives 0a and -1 gives ff.
        return bytes.joinToString("") { b -> "%02x".format(b) }
    }
}
