package au.com.raltalin.mobilex.bridge

/**
 * Hands the SDK the platform's objects by id.
 */
interface Bridge {
    /**
     * The object for [id], or null when the platform has none.
     */
    fun produce(id: Int): Any?
}
