/*
 * Wires the radio app's dependencies at start-up. Dependency.register first installs an exception
 * handler that wraps the previous one. It then passes one Platform object to declare as both its
 * Bridge and its OsDelegate, along with a Koin setup block that adds the Android context and the
 * screen modules. Platform answers numeric ids, read as RadioContract ordinals, by calling the
 * matching constructor or factory. It reports notification and ads permission through completion
 * callbacks.
 */
package au.com.raltalin.mobilex.radio.app

import android.app.Application
import android.content.Context
import androidx.core.app.NotificationManagerCompat
import au.com.raltalin.mobilex.ads.AdsInfo
import au.com.raltalin.mobilex.analytics.adobe.AdobeEdgeTracker
import au.com.raltalin.mobilex.analytics.adobe.AdobeIdentity
import au.com.raltalin.mobilex.analytics.adobe.AdobeLaunch
import au.com.raltalin.mobilex.analytics.newrelic.NewRelicTracker
import au.com.raltalin.mobilex.bridge.Bridge
import au.com.raltalin.mobilex.foundation.device.Device
import au.com.raltalin.mobilex.foundation.utils.AppProxy
import au.com.raltalin.mobilex.foundation.utils.Manifest
import au.com.raltalin.mobilex.messages.appMessages
import au.com.raltalin.mobilex.messages.cloudMessages
import au.com.raltalin.mobilex.player.cast.CastDelegate
import au.com.raltalin.mobilex.radio.data.isDev
import au.com.raltalin.mobilex.radio.dependency.RadioContract
import au.com.raltalin.mobilex.radio.dependency.declare
import au.com.raltalin.mobilex.radio.impl.passkey.StreamGuysTokenizer
import au.com.raltalin.mobilex.radio.media.NowPlayingControls
import au.com.raltalin.mobilex.radio.modules.episode.episodeModule
import au.com.raltalin.mobilex.radio.modules.explore.podcastModule
import au.com.raltalin.mobilex.radio.modules.languagepicker.languagePickerModule
import au.com.raltalin.mobilex.radio.modules.languages.languagesModule
import au.com.raltalin.mobilex.radio.modules.main.mainModule
import au.com.raltalin.mobilex.radio.modules.mine.mineModule
import au.com.raltalin.mobilex.radio.modules.player.playerModule
import au.com.raltalin.mobilex.radio.modules.radio.radioModule
import au.com.raltalin.mobilex.radio.modules.timeline.timelineModule
import au.com.raltalin.mobilex.radio.modules.program.programModule
import au.com.raltalin.mobilex.radio.modules.recommend.recommendModule
import au.com.raltalin.mobilex.radio.modules.search.searchModule
import au.com.raltalin.mobilex.radio.modules.settings.settingsModule
import au.com.raltalin.mobilex.radio.modules.splash.splashModule
import au.com.raltalin.mobilex.radio.modules.timeline.timelineModule
import au.com.raltalin.mobilex.radio.modules.timer.timerModule
import au.com.raltalin.mobilex.radio.modules.tracks.tracksModule
import au.com.raltalin.mobilex.radio.modules.transcript.transcriptModule
import au.com.raltalin.mobilex.radio.modules.tutorial.tutorialModule
import au.com.raltalin.mobilex.radio.modules.web.webModule
import au.com.raltalin.mobilex.settings.OsDelegate
import au.com.raltalin.mobilex.settings.permit
import au.com.raltalin.mobilex.storage.asyncStorage
import au.com.raltalin.mobilex.userdata.RemoteData
import kotlinx.coroutines.launch
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module

/**
 * Finds the RadioContract entry whose ordinal equals this Int by a linear search. A negative or
 * too-large value gives null; for example, 0 gives the first declared entry.
 */
internal val Int.target: RadioContract?
    get() = RadioContract.entries.firstOrNull {
        it.ordinal == this
    }

/**
 * The screens' Koin modules, started beside appModule.
 */
internal val screenModules: List<Module> = listOf(
    splashModule, tutorialModule, mainModule, languagePickerModule, languagesModule, recommendModule,
    episodeModule, playerModule, timerModule, radioModule, timelineModule, mineModule, settingsModule,
    podcastModule, searchModule, programModule, tracksModule, transcriptModule, webModule,
)

object Dependency {

    /**
     * Starts Koin with the platform objects, appModule and the screen modules (which also sets up
     * AppProxy.shared, the app's own appProxy), and hands uncaught exceptions on through
     * DefaultExceptionHandler.
     */
    fun register(app: Application) {
        // This runs before Koin starts, so uncaught exceptions during the start-up below already
        // go through DefaultExceptionHandler. The handler that was in place before is passed to
        // it.
        Thread.setDefaultUncaughtExceptionHandler(
            DefaultExceptionHandler(Thread.getDefaultUncaughtExceptionHandler())
        )
        val platform = Platform(app)
        // The same Platform instance fills both roles. The trailing block runs as the Koin
        // application setup.
        declare(platform, platform) {
            androidContext(app)
            modules(screenModules)
        }
    }
}

/**
 * The platform's objects by RadioContract ordinal, and what the platform allows: notifications as
 * the system settings have them, ads as the advertising id says.
 */
private class Platform(private val context: Context) : Bridge, OsDelegate {

    /**
     * Each request calls the matched entry's constructor or factory anew. The when covers every
     * RadioContract entry plus null, so adding an entry will not compile until it is handled here.
     */
    override fun produce(id: Int): Any? = when (id.target) {
        RadioContract.AdobeEcidProvider -> AdobeIdentity()
        RadioContract.AdobeEdgeTracker -> AdobeEdgeTracker()
        RadioContract.AdobeExperienceInitialiser -> AdobeLaunch()
        RadioContract.AppMessages -> appMessages()
        // Passes the manifest's dev flag to the storage factory.
        RadioContract.AsyncStorage -> asyncStorage(Manifest.isDev)
        RadioContract.CloudMessages -> cloudMessages()
        // CastDelegate is the only branch here that takes the context held by Platform.
        RadioContract.CastDelegate -> CastDelegate(context)
        RadioContract.NewRelicTracker -> NewRelicTracker()
        RadioContract.RemoteControls -> NowPlayingControls()
        RadioContract.RemoteData -> RemoteData()
        RadioContract.Tokenizer -> StreamGuysTokenizer()
        // An id with no matching ordinal yields null instead of throwing.
        null -> null
    }

    /**
     * Answers synchronously: the completion runs before this returns, with the system notification
     * switch turned into a status string by permit.
     */
    override fun getNotification(completion: (status: String?) -> Unit) =
        completion(NotificationManagerCompat.from(context).areNotificationsEnabled().permit)

    /**
     * Unlike getNotification, this answers later. The completion runs in a coroutine on
     * AppProxy.mainScope once Device.getAdsInfo returns.
     */
    override fun getAdsConfig(completion: (id: String?, status: String) -> Unit) {
        AppProxy.mainScope.launch {
            // The status is permit of true only when AdsInfo.empty reports the id as not empty.
            // The callback's id argument comes from identifier, not id.
            Device.getAdsInfo().let { completion(it.identifier, (!AdsInfo.empty(it.id)).permit) }
        }
    }
}
