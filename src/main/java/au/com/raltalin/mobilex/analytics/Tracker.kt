package au.com.raltalin.mobilex.analytics

/**
 * An analytics service the app reports to; the platform supplies one per service.
 */
interface Tracker {
    val type: Type

    /**
     * Sends the event [name] with its [data].
     */
    fun track(name: String, data: TrackerData)

    fun startSession(data: TrackerData)

    fun pauseSession()

    /**
     * [identifiers] are the device identifiers the service may send; empty when tracking is not
     * allowed.
     */
    fun setIdentifier(userId: String?, identifiers: Set<Identifier>)

    enum class Type {
        AdobeEdge,
        NewRelic
    }
}

/**
 * An event in a tracker's form; by default its flat map of values.
 */
open class TrackerData(val values: Map<String, Any?> = emptyMap())

enum class Identifier {
    Advert,
    Stable
}

/**
 * Gives the Adobe Experience Cloud id, or null when it can't be had.
 */
interface AdobeEcidProvider {
    fun getEcid(completion: (String?) -> Unit)
}
