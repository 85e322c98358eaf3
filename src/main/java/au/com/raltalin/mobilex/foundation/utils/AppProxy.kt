package au.com.raltalin.mobilex.foundation.utils

import au.com.raltalin.mobilex.data.Endpoint
import au.com.raltalin.mobilex.network.HttpConfig
import au.com.raltalin.mobilex.settings.OsDelegate
import au.com.raltalin.mobilex.userdata.UserData
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope

/**
 * The app as the SDK sees it: its name ([context]), its status and who observes it, the custom
 * objects it shares, its [UserData] and the SDK set-up.
 */
class AppProxy(val context: String) {

    /**
     * Implemented by the Application; its proxy is [shared].
     */
    interface Provider {
        val appProxy: AppProxy
    }

    interface Observer {
        fun onStatusUpdate(status: Status) {}
    }

    enum class Status {
        Initial,
        Foreground,
        Background,
        Terminate
    }

    companion object {
        /**
         * The running Application's proxy; the Application must be a [Provider].
         */
        val shared: AppProxy
            get() = (getAndroidContext() as Provider).appProxy

        /**
         * Runs on the main thread for the life of the process.
         */
        val mainScope: CoroutineScope by lazy { MainScope() }

        val ioDispatcher: CoroutineDispatcher get() = Dispatchers.IO
    }

    private val observers by lazy { mutableListOf<Observer>() }

    private var customMap: Map<String, Any?>? = null

    /**
     * Setting another status tells every observer, in the order they were added; setting the
     * same status again tells none.
     */
    var status: Status = Status.Initial
        set(value) {
            if (field == value) return
            field = value
            // A copy, so an observer may remove itself while being told.
            observers.toList().forEach { it.onStatusUpdate(value) }
        }

    /**
     * The objects the app shares by key; null until [setCustom].
     */
    val custom: Map<String, Any?>? get() = customMap

    val userData: UserData by lazy { UserData() }

    /**
     * The endpoint and platform delegate given to [setup]; null before it.
     */
    var endpoint: Endpoint? = null
        private set
    var delegate: OsDelegate? = null
        private set

    /**
     * Replaces the whole map, so keys left out are gone.
     */
    fun setCustom(map: Map<String, Any?>) {
        customMap = map
    }

    /**
     * The log level applies to every [au.com.raltalin.mobilex.network.HttpEngine], including
     * those built before this call.
     */
    fun setup(baseUrl: Endpoint, logType: HttpConfig.LogType, delegate: OsDelegate?) {
        endpoint = baseUrl
        HttpConfig.logType = logType
        this.delegate = delegate
    }

    /**
     * Adding the same observer twice registers it once.
     */
    fun addObserver(observer: Observer) {
        if (observer !in observers) observers.add(observer)
    }

    fun removeObserver(observer: Observer) {
        observers.remove(observer)
    }
}
