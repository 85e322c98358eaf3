/*
 * Routes deeplink requests to app screens and links Android lifecycle changes to app status and
 * analytics. Each show method calls launchModule. launchModule starts the requested module at
 * once, or opens Main first and keeps the module's arguments in target until onActivityResumed
 * sees MainActivity. The delegate registers itself as an observer of appProxy in onCreate and
 * removes itself in onTerminate. Status reported by the base class is pushed into appProxy, and
 * onStatusUpdate starts or pauses the analytics session.
 */
package au.com.raltalin.mobilex.radio.app

import android.app.Activity
import android.content.Intent
import au.com.raltalin.mobilex.analytics.Analytics
import au.com.raltalin.mobilex.analytics.model.AnalyticsType
import au.com.raltalin.mobilex.android.ApplicationDelegate
import au.com.raltalin.mobilex.android.navi.Arguments
import au.com.raltalin.mobilex.foundation.utils.AppProxy
import au.com.raltalin.mobilex.radio.analytics.models.AppAnalyticsData
import au.com.raltalin.mobilex.radio.deeplink.Deeplink
import au.com.raltalin.mobilex.radio.dependency.saveStatus
import au.com.raltalin.mobilex.radio.dependency.set
import au.com.raltalin.mobilex.radio.modules.common.Component
import au.com.raltalin.mobilex.radio.modules.common.getArguments
import au.com.raltalin.mobilex.radio.modules.common.resolve
import au.com.raltalin.mobilex.radio.modules.main.MainActivity
import au.com.raltalin.mobilex.radio.modules.splash.SplashActivity
import android.content.Context

class AppDelegate : ApplicationDelegate(), Deeplink.Launcher, AppProxy.Provider, AppProxy.Observer {

    /**
     * Analytics.shared may be null, and callers use safe calls, so analytics events are skipped
     * when it is.
     */
    private fun getAnalytics(): Analytics? { return Analytics.shared }

    /**
     * Holds at most one pending module: set by launchModule when it opens Main instead, and
     * cleared once launched or when a later request goes straight through.
     */
    private var target: Arguments? = null

    /**
     * Lazy, so it is first created when onCreate adds the observer.
     */
    override val appProxy: AppProxy by lazy { AppProxy("radio") }

    override fun onCreate() {

        super.onCreate()

        Dependency.register(this)

        @Suppress("LeakingThis")
        appProxy.addObserver(this)

        appProxy.set(AppProxy.Status.Initial)
    }

    override fun showHome(payload: Map<String, Any?>) {
        launchModule(Component.Main, payload)
    }

    override fun showProgram(payload: Map<String, Any?>) {
        launchModule(Component.Program, payload)
    }

    override fun showWeb(payload: Map<String, Any?>) {
        launchModule(Component.Web, payload)
    }

    /**
     * Radio has no module of its own here and opens Main, the same as showHome.
     */
    override fun showRadio(payload: Map<String, Any?>) {
        launchModule(Component.Main, payload)
    }

    override fun onActivityResumed(activity: Activity) {

        super.onActivityResumed(activity)

        // A deferred module is opened once the main screen is up: created, or brought back under
        // a splash that a notification started over it.
        target?.let {
            // Other activities, such as the splash screen, leave the deferred target pending until
            // MainActivity resumes.
            val args = if (activity is MainActivity) it else null

            args?.let { arguments ->

                val flagged = arguments.with(Intent.FLAG_ACTIVITY_CLEAR_TOP)

                // NEW_TASK is added only when no activity is tracked as on top.
                if (topActivity == null) {
                    flagged.with(Intent.FLAG_ACTIVITY_NEW_TASK)
                }

                // If resolve returns null nothing starts, but target is still cleared below, so
                // the request is dropped.
                resolve(flagged, activity)?.let { intent -> activity.startActivity(intent) }

                target = null
            }
        }
    }

    private fun launchModule(module: Component, payload: Map<String, Any?>) {

        // With no activity on top, the application context starts the activity, and Android
        // requires FLAG_ACTIVITY_NEW_TASK from a non-activity context.
        val context = topActivity ?: this as Context

        val args: Arguments

        // Without a running main screen, non-main modules are deferred until MainActivity resumes
        if (topActivity != null && (topActivity !is SplashActivity) || module == Component.Main) {
            // Dropping any earlier deferred request keeps it from replaying when MainActivity
            // resumes later.
            target = null
            args = getArguments(module).with(payload)
        }
        else {
            // The requested module waits in target while Main opens; onActivityResumed launches it
            // once MainActivity is up.
            target = getArguments(module).with(payload)
            args = getArguments(Component.Main)
        }

        // CLEAR_TOP reuses an existing instance of the target and finishes the activities above
        // it.
        val flagged = args.with(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        if (topActivity == null) {
            flagged.with(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        resolve(flagged, context)?.let { intent -> context.startActivity(intent) }
    }

    /**
     * Forwards each lifecycle status from the base class into appProxy.
     */
    override fun onStateUpdate(activity: Activity?, status: AppProxy.Status) {
        super.onStateUpdate(activity, status)
        appProxy.set(status)
    }

    override fun onStatusUpdate(status: AppProxy.Status) {

        super<AppProxy.Observer>.onStatusUpdate(status)

        // Foreground starts a lifecycle session and Background pauses it; Initial and other
        // statuses are ignored.
        when(status) {
            AppProxy.Status.Foreground ->
                getAnalytics()?.startSession(
                    AppAnalyticsData(
                        type = AnalyticsType.Lifecycle
                    )
                )
            AppProxy.Status.Background ->
                getAnalytics()?.pauseSession()
            else -> Unit
        }
    }

    override fun onTerminate() {
        super.onTerminate()
        appProxy.removeObserver(this)
    }

    override fun onActivityDestroyed(activity: Activity) {
        super.onActivityDestroyed(activity)
        // Persists the current status after every activity is destroyed.
        appProxy.saveStatus()
    }
}
