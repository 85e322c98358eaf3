package au.com.raltalin.mobilex.android

import android.app.Activity
import android.app.Application
import android.os.Bundle
import au.com.raltalin.mobilex.foundation.utils.AppProxy

/**
 * The Application that follows its activities: topActivity is the one last resumed of those
 * alive, and onStateUpdate tells when the app comes to the foreground (its first activity
 * started), goes to the background (its last one stopped) and terminates.
 */
abstract class ApplicationDelegate : Application(), Application.ActivityLifecycleCallbacks {

    // Alive activities, the last resumed at the end.
    private val activities = mutableListOf<Activity>()
    private var started = 0
    private var changingConfigurations = false

    protected val topActivity: Activity? get() = activities.lastOrNull()

    override fun onCreate() {
        super.onCreate()
        registerActivityLifecycleCallbacks(this)
    }

    override fun onTerminate() {
        onStateUpdate(null, AppProxy.Status.Terminate)
        unregisterActivityLifecycleCallbacks(this)
        super.onTerminate()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        if (started++ == 0 && !changingConfigurations) onStateUpdate(activity, AppProxy.Status.Foreground)
    }

    override fun onActivityResumed(activity: Activity) {
        activities.remove(activity)
        activities.add(activity)
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {
        changingConfigurations = activity.isChangingConfigurations
        if (--started == 0 && !changingConfigurations) onStateUpdate(activity, AppProxy.Status.Background)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
    }

    /** activity is the one that changed the status; null when the app terminates. */
    open fun onStateUpdate(activity: Activity?, status: AppProxy.Status) {}
}
