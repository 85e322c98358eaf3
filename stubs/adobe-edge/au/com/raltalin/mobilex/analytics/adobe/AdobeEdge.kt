// Stand-in for the Adobe Experience Platform's Edge and Identity services (the Adobe SDK is not
// served): the tracker keeps and logs the events the app sends, and the identity gives an ECID.
package au.com.raltalin.mobilex.analytics.adobe

import android.util.Log
import au.com.raltalin.mobilex.analytics.AdobeEcidProvider
import au.com.raltalin.mobilex.analytics.Identifier
import au.com.raltalin.mobilex.analytics.Tracker
import au.com.raltalin.mobilex.analytics.TrackerData
import au.com.raltalin.mobilex.analytics.model.AdobeEdgeTrackerData
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.random.Random

class AdobeEdgeTracker : Tracker {
    override val type = Tracker.Type.AdobeEdge

    /**
     * The events sent, oldest first: the name and the XDM data (or the flat map).
     */
    val events = CopyOnWriteArrayList<Pair<String, Any>>()
    var inSession = false
        private set
    var identifiers = emptySet<Identifier>()
        private set

    override fun track(name: String, data: TrackerData) {
        val event = (data as? AdobeEdgeTrackerData)?.getXdmData() ?: data.values
        events += name to event
        Log.i("AdobeEdge", "$name: $event")
    }

    override fun startSession(data: TrackerData) {
        inSession = true
        track("lifecycleStart", data)
    }

    override fun pauseSession() {
        inSession = false
    }

    override fun setIdentifier(userId: String?, identifiers: Set<Identifier>) {
        this.identifiers = identifiers
    }
}

/**
 * One ECID (38 digits) for the life of the process.
 */
class AdobeIdentity : AdobeEcidProvider {
    private companion object {
        val ecid by lazy { (1..38).joinToString("") { Random.nextInt(10).toString() } }
    }

    override fun getEcid(completion: (String?) -> Unit) = completion(ecid)
}
