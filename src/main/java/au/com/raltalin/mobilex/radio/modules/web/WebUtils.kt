/*
 * Opens URLs in a Custom Tab with the app's secondary background colour as the toolbar colour. It
 * targets a browser package that is chosen once and cached. launchUrl resolves the package, builds
 * the tab intent and launches it from the Activity found behind the given context. To choose the
 * package, it finds apps that handle a plain http view intent and also expose the Custom Tabs
 * service. It then prefers a sole candidate, then the default browser, then a fixed Chrome channel
 * order.
 */
package au.com.raltalin.mobilex.radio.modules.web

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.text.TextUtils
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import au.com.raltalin.mobilex.logger.Logger
import au.com.raltalin.mobilex.radio.R

object WebUtils {
    /**
     * Fallback order when several browsers support Custom Tabs and the default can't be used:
     * stable, beta, dev, then the local build.
     */
    private const val STABLE_PACKAGE = "com.android.chrome"
    private const val BETA_PACKAGE = "com.chrome.beta"
    private const val DEV_PACKAGE = "com.chrome.dev"
    private const val LOCAL_PACKAGE = "com.google.android.apps.chrome"

    /**
     * A browser counts as supporting Custom Tabs only if it resolves this service action.
     */
    private const val ACTION_CUSTOM_TABS_CONNECTION =
        "android.support.customtabs.action.CustomTabsService"

    /**
     * Process-wide cache; null means the choice has not been made or no browser was found, so the
     * lookup runs again on the next launch.
     */
    private var sPackageNameToUse: String? = null

    fun launchUrl(context: Context?, url: String) {
        if (context == null) return

        val packageName: String? = getPackageNameToUse(context)
        val intent = getTabsIntent(context)
        // A null package leaves the intent unrestricted, so the system picks the handler.
        intent.intent.setPackage(packageName)
        try {
            // If no Activity is found behind the context, the URL is not opened, and launch
            // exceptions are only logged.
            getActivity(context)?.let {
                intent.launchUrl(it, Uri.parse(url))
            }
        } catch (e: Exception) {
            Logger.d(e)
        }
    }

    private fun getTabsIntent(context: Context): CustomTabsIntent {
        val toolbarColor = ContextCompat.getColor(context, R.color.secondaryBackground)
        val colorTabParam = CustomTabColorSchemeParams.Builder()
            .setToolbarColor(toolbarColor)
            .build()
        return CustomTabsIntent.Builder()
            .setDefaultColorSchemeParams(colorTabParam)
            .build()
    }

    private fun getActivity(context: Context?): Activity? {
        var mutableContext: Context? = context
        // Unwraps ContextWrapper layers until it reaches an Activity; a context that is not a
        // wrapper ends the walk with null.
        while (mutableContext is ContextWrapper) {
            if (mutableContext is Activity) {
                return mutableContext
            }
            mutableContext = mutableContext.baseContext
        }
        return null
    }

    private fun getPackageNameToUse(context: Context): String? {
        if (sPackageNameToUse == null) {
            pickupPackage(context)
        }
        return sPackageNameToUse
    }

    private fun pickupPackage(context: Context) {
        val packageManager = context.packageManager
        // The host only serves as a probe: any http URL lets the query find general-purpose
        // browsers.
        val activityIntent = Intent(Intent.ACTION_VIEW, Uri.parse("http://www.radio.example"))
        val defaultViewHandlerInfo = packageManager.resolveActivity(activityIntent, 0)
        var defaultViewHandlerPackageName: String? = null
        if (defaultViewHandlerInfo != null) {
            defaultViewHandlerPackageName = defaultViewHandlerInfo.activityInfo.packageName
        }
        val resolvedActivityList = packageManager.queryIntentActivities(activityIntent, 0)
        val packagesSupportingCustomTabs = HashSet<String>()
        for (info in resolvedActivityList) {
            val serviceIntent = Intent()
            serviceIntent.action = ACTION_CUSTOM_TABS_CONNECTION
            serviceIntent.setPackage(info.activityInfo.packageName)
            // Keeps a browser only if it also resolves the Custom Tabs service, and the set drops
            // duplicate package names.
            if (packageManager.resolveService(serviceIntent, 0) != null) {
                packagesSupportingCustomTabs.add(info.activityInfo.packageName)
            }
        }
        when {
            // Example: Chrome and another browser both support tabs, and the other one is the
            // default with no specialized handlers, so the default is used. If specialized
            // handlers exist instead, the fixed order below picks Chrome.
            packagesSupportingCustomTabs.isEmpty() -> sPackageNameToUse = null
            packagesSupportingCustomTabs.size == 1 -> sPackageNameToUse =
                packagesSupportingCustomTabs.iterator().next()
            !TextUtils.isEmpty(defaultViewHandlerPackageName) && !hasSpecializedHandlerIntents(
                context,
                activityIntent
            ) && packagesSupportingCustomTabs.contains(
                defaultViewHandlerPackageName
            ) -> sPackageNameToUse = defaultViewHandlerPackageName
            else -> {
                // If none of these packages is installed, the cache stays null, even when other
                // supporting browsers exist.
                val browsers = arrayOf(STABLE_PACKAGE, BETA_PACKAGE, DEV_PACKAGE, LOCAL_PACKAGE)
                for (browser in browsers) {
                    if (packagesSupportingCustomTabs.contains(browser)) {
                        sPackageNameToUse = browser
                        break
                    }
                }
            }
        }
    }

    /**
     * Reports whether any app has an intent filter for the probe intent with both a specific host
     * and a path; when it does, pickupPackage skips the default-handler branch.
     */
    private fun hasSpecializedHandlerIntents(context: Context, intent: Intent): Boolean {
        try {
            val handlers =
                context.packageManager.queryIntentActivities(
                    intent,
                    PackageManager.GET_RESOLVED_FILTER
                )
            if (handlers.isNullOrEmpty()) {
                return false
            }
            for (resolveInfo in handlers) {
                val filter = resolveInfo.filter ?: continue
                // Filters that lack either data authorities or data paths are generic and are
                // skipped.
                if (filter.countDataAuthorities() == 0 || filter.countDataPaths() == 0) {
                    continue
                }
                if (resolveInfo.activityInfo == null) {
                    continue
                }
                return true
            }
        } catch (e: RuntimeException) {
            // A RuntimeException from the package manager is logged and treated as no specialized
            // handler.
            Logger.e("Runtime exception while getting specialized handlers")
        }

        return false
    }
}
