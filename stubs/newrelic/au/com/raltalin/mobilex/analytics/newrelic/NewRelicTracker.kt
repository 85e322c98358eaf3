// Stand-in for New Relic (not served): keeps and logs the events the app sends, as flat maps.
package au.com.raltalin.mobilex.analytics.newrelic

import android.util.Log
import au.com.raltalin.mobilex.analytics.Identifier
import au.com.raltalin.mobilex.analytics.Tracker
import au.com.raltalin.mobilex.analytics.TrackerData
import java.util.concurrent.CopyOnWriteArrayList

class NewRelicTracker : Tracker {
    override val type = Tracker.Type.NewRelic

    val events = CopyOnWriteArrayList<Pair<String, Map<String, Any?>>>()

    override fun track(name: String, data: TrackerData) {
        events += name to data.values
        Log.i("NewRelic", "$name: ${data.values}")
    }

    override fun startSession(data: TrackerData) = track("sessionStart", data)

    override fun pauseSession() = Unit

    override fun setIdentifier(userId: String?, identifiers: Set<Identifier>) = Unit
}
