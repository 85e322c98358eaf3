package au.com.raltalin.mobilex.foundation.device

import android.os.Build
import au.com.raltalin.mobilex.ads.AdsInfo

enum class OsType {
    Android,
    iOS
}

object Device {
    val osType: OsType get() = OsType.Android

    /**
     * The OS release, e.g. "14".
     */
    val osVersion: String get() = Build.VERSION.RELEASE ?: ""

    /**
     * True when this device runs [osType] at [version] or later; versions compare number by
     * number, so "12.10" is later than "12.9".
     */
    fun available(version: String, osType: OsType): Boolean =
        osType == this.osType && compareVersions(osVersion, version) >= 0

    /**
     * The advertising identifier of this device.
     */
    suspend fun getAdsInfo(): AdsInfo = AdsInfo.current()

    private fun compareVersions(a: String, b: String): Int {
        val x = a.split(".").map { it.toIntOrNull() ?: 0 }
        val y = b.split(".").map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(x.size, y.size)) {
            val c = x.getOrElse(i) { 0 }.compareTo(y.getOrElse(i) { 0 })
            if (c != 0) return c
        }
        return 0
    }
}
