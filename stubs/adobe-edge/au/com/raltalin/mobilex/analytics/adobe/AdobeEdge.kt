// Stand-in for the Adobe Experience Platform's Launch, Edge and Identity services (the Adobe SDK is
// not served): Launch takes the app id, the tracker keeps and logs the events the app sends, and the
// identity gives an ECID.
package au.com.raltalin.mobilex.analytics.adobe

import android.util.Log
import au.com.raltalin.mobilex.analytics.AdobeEcidProvider
import au.com.raltalin.mobilex.analytics.Identifier
import au.com.raltalin.mobilex.analytics.Tracker
import au.com.raltalin.mobilex.analytics.TrackerData
import au.com.raltalin.mobilex.analytics.model.AdobeEdgeTrackerData
import au.com.raltalin.mobilex.services.AdobeExperience
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.random.Random

/**
 * Keeps the app id the app configured Adobe with.
 */
class AdobeLaunch : AdobeExperience.Initialiser {
    var appId: String? = null
        private set

    override fun initialise(appId: String, debug: Boolean) {
        this.appId = appId
        Log.i("AdobeLaunch", "configured with $appId, debug $debug")
    }
}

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
