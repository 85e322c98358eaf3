/*
 * Adds Context extensions that fetch system services as nullable values and look up resource
 * identifiers in the package that owns the application's icon, or in the app's own package
 * otherwise.
 */
package au.com.raltalin.mobile.sdk.extension

import android.app.NotificationManager
import android.content.Context
import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import android.view.LayoutInflater
import android.view.WindowManager

/**
 * The nullable cast yields null instead of throwing when no service is returned.
 */
val Context.connectivityManager: ConnectivityManager?
    get() = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?

val Context.layoutInflater: LayoutInflater?
    get() = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater?

val Context.notificationManager: NotificationManager?
    get() = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?

val Context.telephonyManager: TelephonyManager?
    get() = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?

val Context.windowManager: WindowManager?
    get() = getSystemService(Context.WINDOW_SERVICE) as WindowManager?

val Context.resourcePackageName: String
    get() {
        // A non-positive icon id means no icon, so it becomes null and the lookup below is
        // skipped.
        val icon = applicationContext.applicationInfo.icon.let { if (it <= 0) null else it }
        return (if (icon != null) resources.getResourcePackageName(icon) else null) ?: packageName
    }

fun Context.getIdentifier(key: String, defType: String): Int {
    // Yields 0 both when resources is null and when the name is not found.
    return resources?.getIdentifier(key, defType, resourcePackageName) ?: 0
}
