package au.com.raltalin.mobilex.storage

/**
 * Files kept on a remote store.
 */
interface AsyncStorage {
    /**
     * Calls [completion] with the text of the file at [path], or with null when it cannot be read
     * or is larger than [bufferSize] bytes.
     */
    fun getString(bufferSize: Long, path: String, completion: (String?) -> Unit)
}
