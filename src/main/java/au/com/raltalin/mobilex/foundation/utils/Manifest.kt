package au.com.raltalin.mobilex.foundation.utils

import android.content.pm.ApplicationInfo

/**
 * What the app's manifest says about it. Each value is empty or false before the app runs.
 */
class Manifest private constructor() {
    companion object {
        val bundleId: String get() = getAndroidContext()?.packageName ?: ""

        /**
         * The application's label, e.g. "Radio".
         */
        val appName: String
            get() = getAndroidContext()?.let { it.applicationInfo.loadLabel(it.packageManager).toString() } ?: ""

        /**
         * True for a debuggable build.
         */
        fun isDebug(): Boolean =
            (getAndroidContext()?.applicationInfo?.flags ?: 0) and ApplicationInfo.FLAG_DEBUGGABLE != 0
    }
}
