package au.com.raltalin.mobilex.ads

import au.com.raltalin.mobilex.foundation.utils.getAndroidContext
import au.com.raltalin.mobilex.logger.Logger
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A device's advertising identifier. [identifier] is the one the platform gives, null when it
 * gives none; [id] is the one to send, all zeros while the user limits ad tracking.
 */
class AdsInfo(val identifier: String?, private val limited: Boolean) {

    val id: String get() = identifier?.takeUnless { limited } ?: kEmptyId

    companion object {
        private const val kEmptyId = "00000000-0000-0000-0000-000000000000"

        /**
         * True for a missing, blank or all-zero id.
         */
        fun empty(id: String?): Boolean = id.isNullOrBlank() || id == kEmptyId

        /**
         * Asks Google Play services, off the main thread; without them there is no identifier.
         */
        internal suspend fun current(): AdsInfo = withContext(Dispatchers.IO) {
            try {
                getAndroidContext()?.let { AdvertisingIdClient.getAdvertisingIdInfo(it) }
                    ?.let { AdsInfo(it.id, it.isLimitAdTrackingEnabled) }
            } catch (e: Exception) {
                Logger.w("No advertising id", e)
                null
            } ?: AdsInfo(null, true)
        }
    }
}
