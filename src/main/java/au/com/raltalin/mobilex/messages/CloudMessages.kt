package au.com.raltalin.mobilex.messages

/**
 * Push messages by topic. A completion gets null on success and an error message otherwise.
 */
interface CloudMessages {
    /**
     * Takes the device's new registration token.
     */
    fun setToken(token: String)

    fun subscribe(topic: String, completion: ((String?) -> Unit)? = null)

    fun unsubscribe(topic: String, completion: ((String?) -> Unit)? = null)
}

/**
 * In-app messages; the platform shows them by itself.
 */
interface AppMessages
