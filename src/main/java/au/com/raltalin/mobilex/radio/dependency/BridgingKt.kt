/*
 * Sets up the radio app's dependencies at startup and links its media objects to app lifecycle
 * changes. declare starts Koin with appModule(bridge), initialises AdobeExperience, and builds
 * AppAnalytics from trackers the bridge supplies. It then configures AppProxy and stores the media
 * source, sleep timer, media adapter and remote controls in AppProxy.custom under fixed keys.
 * Later, saveStatus and set read those entries back through private typed getters, so they act
 * only after declare has filled custom. Bridge.get looks up bridged objects by the ordinal of a
 * RadioContract entry.
 */
package au.com.raltalin.mobilex.radio.dependency

import au.com.raltalin.mobilex.analytics.AdobeEcidProvider
import au.com.raltalin.mobilex.analytics.Tracker
import au.com.raltalin.mobilex.bridge.Bridge
import au.com.raltalin.mobilex.foundation.utils.AppProxy
import au.com.raltalin.mobilex.foundation.utils.Manifest
import au.com.raltalin.mobilex.logger.Console
import au.com.raltalin.mobilex.logger.Logger
import au.com.raltalin.mobilex.messages.AppMessages
import au.com.raltalin.mobilex.messages.CloudMessages
import au.com.raltalin.mobilex.network.HttpConfig
import au.com.raltalin.mobilex.player.cast.CastDelegate
import au.com.raltalin.mobilex.radio.analytics.AppAnalytics
import au.com.raltalin.mobilex.radio.data.endpoint
import au.com.raltalin.mobilex.radio.media.MediaAdapter
import au.com.raltalin.mobilex.radio.media.MediaSource
import au.com.raltalin.mobilex.radio.media.RemoteControls
import au.com.raltalin.mobilex.radio.media.SleepTimer
import au.com.raltalin.mobilex.services.AdobeExperience
import au.com.raltalin.mobilex.settings.OsDelegate
import au.com.raltalin.mobilex.storage.AsyncStorage
import au.com.raltalin.mobilex.userdata.UserData
import org.koin.core.context.startKoin
import org.koin.core.qualifier.StringQualifier
import org.koin.dsl.KoinAppDeclaration

const val kCacheFolder = "cache"

const val kFcmFrom = "from"

const val kFcmSenderId = "google.c.sender.id"

/**
 * These keys are where declare stores the media objects in AppProxy.custom and where the private
 * getters read them back.
 */
private const val kMediaAdapter = "custom_media_adapter"

private const val kMediaSource = "custom_media_source"

private const val kRemoteControls = "custom_remote_controls"

private const val kSleepTimer = "custom_sleep_timer"

const val kUserFolder = "user"

/**
 * Casts whatever the bridge produces for the contract's ordinal to T, and gives null when that
 * product is not a T.
 */
inline fun <reified T> Bridge.get(contract: RadioContract): T? =
    produce(contract.ordinal) as? T

fun declare(bridge: Bridge, delegate: OsDelegate?) =
    declare(delegate = delegate, bridge = bridge) {}

/**
 * The caller's declaration runs before appModule is registered. Koin must be started before any
 * rootScope lookup. setCustom comes last, so the media getters used by set and saveStatus return
 * null until it has run.
 */
fun declare(bridge: Bridge, delegate: OsDelegate? = null, declaration: KoinAppDeclaration = {}) {
    val application = startKoin {
        declaration()
        modules(appModule(bridge))
    }
    with(application.koin.scopeRegistry.rootScope.get<AdobeExperience>()) {
        initialise()
    }
    // Built for its side effect: the newest Analytics becomes Analytics.shared.
    AppAnalytics(
        *listOfNotNull(
            bridge.get<Tracker>(RadioContract.AdobeEdgeTracker),
            bridge.get<Tracker>(RadioContract.NewRelicTracker)
        ).toTypedArray()
    )
    // The base URL is read from UserData.shared.endpoint at the moment this runs.
    AppProxy.shared.setup(
        baseUrl = UserData.shared.endpoint,
        logType = HttpConfig.LogType.Headers,
        delegate = delegate
    )
    AppProxy.shared.setCustom(
        mapOf(
            // AppProxy + Media
            kMediaSource to application.koin.scopeRegistry.rootScope.get<MediaSource>(),
            kSleepTimer to application.koin.scopeRegistry.rootScope.get<SleepTimer>(),
            kMediaAdapter to application.koin.scopeRegistry.rootScope.get<MediaAdapter>(),
            kRemoteControls to bridge.get<RemoteControls?>(RadioContract.RemoteControls),
        )
    )
}

/**
 * Each of these log helpers turns the value into a string first, so a null argument is logged as
 * "null".
 */
fun info(any: Any?, console: Console? = null) =
    Logger.i(message = any.toString(), console = console)

fun debug(any: Any?, console: Console? = null) =
    Logger.d(message = any.toString(), console = console)

fun warn(any: Any?, console: Console? = null) =
    Logger.w(message = any.toString(), console = console)

fun error(any: Any?, console: Console? = null) =
    Logger.e(message = any.toString(), console = console)

/**
 * Wraps the string as a Koin StringQualifier for named definitions.
 */
fun String.getQualifier() =
    StringQualifier(this)

fun AppProxy.saveStatus(clear: Boolean? = null) {
    // An explicit clear wins. Otherwise it clears unless the app is in the foreground: Background
    // with clear null gives true, so the source saves with true, the timer stops, and the adapter
    // stops and disconnects.
    val clearOnly = clear ?: (status != AppProxy.Status.Foreground)
    getMediaSource()?.save(clearOnly)
    if (clearOnly) {
        getSleepTimer()?.stopTimer(true)
        getMediaAdapter()?.stop()
        getMediaAdapter()?.disconnect()
    }
}

fun AppProxy.set(status: AppProxy.Status) {
    // The status is stored before the side effects run, so a later saveStatus with no argument
    // sees the new value.
    this.status = status
    when (status) {
        AppProxy.Status.Initial -> {
            getSleepTimer()?.stopTimer(true)
            // Remote controls are attached and cast callbacks added only when a media adapter is
            // registered.
            getMediaAdapter()?.let {
                getRemoteControls()?.attach(it)
                it.addCastCallbacks()
            }
        }
        AppProxy.Status.Background -> {
            getMediaSource()?.save(false)
        }
        AppProxy.Status.Terminate -> {
            // Remote controls are detached from the adapter before the source is saved with true
            // and the timer is stopped.
            getMediaAdapter()?.let { getRemoteControls()?.detach(it) }
            getMediaSource()?.save(true)
            getSleepTimer()?.stopTimer(true)
        }
        else -> {
            // Ignore these..
        }
    }
}

// private
private fun AppProxy.getMediaAdapter() =
    custom?.let { it[kMediaAdapter] as? MediaAdapter?}

/**
 * Like the other getters, this returns null when custom is null or the entry under its key is
 * missing or of another type.
 */
private fun AppProxy.getMediaSource() =
    custom?.let { it[kMediaSource] as? MediaSource?}

private fun AppProxy.getSleepTimer() =
    custom?.let { it[kSleepTimer] as? SleepTimer?}

private fun AppProxy.getRemoteControls() =
    custom?.let { it[kRemoteControls] as? RemoteControls?}

// References the bridged types; has no behaviour.
fun nonsense(
    appMessages: AppMessages?,
    appProxy: AppProxy?,
    manifest: Manifest?,
    provider: AppProxy.Provider?,
    cloudMessages: CloudMessages?,
    storage: AsyncStorage?,
    delegate: CastDelegate?,
    remoteControls: RemoteControls?,
    adobeEcidProvider: AdobeEcidProvider?,
    adobeInitialiser: AdobeExperience.Initialiser?,
) {}
