// Stand-in for the SDK's remote configuration (Firebase Remote Config is not served): it fetches
// nothing, so the app runs on the values it ships with.
package au.com.raltalin.mobilex.userdata

import au.com.raltalin.mobilex.logger.Logger

open class RemoteData {
    /**
     * Would fetch at most once every [intervalSeconds]; here it only logs that nothing is fetched.
     */
    open fun initialise(intervalSeconds: Int) {
        Logger.i("Remote data: no remote values, refresh every ${intervalSeconds}s skipped")
    }
}
