package au.com.raltalin.mobilex.analytics

import au.com.raltalin.mobilex.analytics.model.AnalyticsData

/**
 * Hands the app's analytics events to its trackers. Each event is first completed by
 * [populateAppData], then given to each tracker in that tracker's form ([toAppTrackerData], or the
 * event's flat map when the app gives none).
 */
open class Analytics(vararg trackers: Tracker) {

    private val trackers = trackers.toList()

    companion object {
        /**
         * The analytics created last; null before any.
         */
        var shared: Analytics? = null
            private set
    }

    init {
        @Suppress("LeakingThis")
        shared = this
    }

    /**
     * A page view goes to the trackers of type [source] only.
     */
    open fun trackPage(data: AnalyticsData, source: Tracker.Type) {
        send(data.type.eventName, data, trackers.filter { it.type == source })
    }

    /**
     * An action goes to every tracker.
     */
    fun trackAction(action: String, data: AnalyticsData) {
        send(action, data, trackers)
    }

    fun startSession(data: AnalyticsData) {
        val populated = data.populateAppData()
        trackers.forEach { it.startSession(populated.toTrackerData(it)) }
    }

    fun pauseSession() {
        trackers.forEach { it.pauseSession() }
    }

    /**
     * The trackers may send [userId] and the given device identifiers; with none, they send no
     * device identifier.
     */
    fun setIdentifier(userId: String?, vararg identifiers: Identifier) {
        trackers.forEach { it.setIdentifier(userId, identifiers.toSet()) }
    }

    open fun AnalyticsData.populateAppData(): AnalyticsData = this

    /**
     * The app's form of this event for [tracker]; null leaves the event's flat map.
     */
    open fun AnalyticsData.toAppTrackerData(tracker: Tracker): TrackerData? = null

    private fun AnalyticsData.toTrackerData(tracker: Tracker): TrackerData =
        toAppTrackerData(tracker) ?: TrackerData(toMap())

    private fun send(name: String, data: AnalyticsData, to: List<Tracker>) {
        if (to.isEmpty()) return
        val populated = data.populateAppData()
        to.forEach { it.track(name, populated.toTrackerData(it)) }
    }
}
