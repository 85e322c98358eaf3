/*
 * Builds the Koin module for the radio app. Platform services come from the bridge, looked up by
 * their RadioContract ordinal and cast with as?, so a wrong or missing type gives null instead of
 * throwing. Media classes are wired together through get(). The config, podcast and feed
 * repositories share one HttpEngine. Directories are told apart by the "user" and "cache" string
 * qualifiers.
 */
package au.com.raltalin.mobilex.radio.dependency

import au.com.raltalin.mobilex.analytics.AdobeEcidProvider
import au.com.raltalin.mobilex.bridge.Bridge
import au.com.raltalin.mobilex.cache.Cache
import au.com.raltalin.mobilex.foundation.utils.Directory
import au.com.raltalin.mobilex.foundation.utils.Manifest
import au.com.raltalin.mobilex.foundation.utils.TimeUnit
import au.com.raltalin.mobilex.messages.AppMessages
import au.com.raltalin.mobilex.messages.CloudMessages
import au.com.raltalin.mobilex.network.HttpEngine
import au.com.raltalin.mobilex.player.cast.CastDelegate
import au.com.raltalin.mobilex.radio.data.enableCast
import au.com.raltalin.mobilex.radio.data.endpoint
import au.com.raltalin.mobilex.radio.data.isDev
import au.com.raltalin.mobilex.radio.domain.repositories.TutorialRepository
import au.com.raltalin.mobilex.radio.media.History
import au.com.raltalin.mobilex.radio.media.MediaAdapter
import au.com.raltalin.mobilex.radio.media.MediaSource
import au.com.raltalin.mobilex.radio.media.OnAirFetcher
import au.com.raltalin.mobilex.radio.media.SleepTimer
import au.com.raltalin.mobilex.radio.media.UriResolver
import au.com.raltalin.mobilex.radio.repository.user.UserRepository
import au.com.raltalin.mobilex.radio.token.Tokenizer
import au.com.raltalin.mobilex.repo.repository.MolApi
import au.com.raltalin.mobilex.repo.repository.config.ConfigRepository
import au.com.raltalin.mobilex.repo.repository.config.mol.MolConfigsApi
import au.com.raltalin.mobilex.repo.repository.config.mol.MolFeaturedApi
import au.com.raltalin.mobilex.repo.repository.config.mol.MolTopicsApi
import au.com.raltalin.mobilex.repo.repository.feeds.FeedsRepository
import au.com.raltalin.mobilex.repo.repository.feeds.mol.EpgServiceApi
import au.com.raltalin.mobilex.repo.repository.feeds.mol.MolCatchupApi
import au.com.raltalin.mobilex.repo.repository.molHttpConfig
import au.com.raltalin.mobilex.repo.repository.podcast.PodcastsRepository
import au.com.raltalin.mobilex.repo.repository.podcast.mol.MolPodcastsApi
import au.com.raltalin.mobilex.repo.repository.podcast.mol.MolRecommendedApi
import au.com.raltalin.mobilex.services.AdobeExperience
import au.com.raltalin.mobilex.services.AdobeExperienceAppIDs
import au.com.raltalin.mobilex.storage.AsyncStorage
import au.com.raltalin.mobilex.userdata.RemoteData
import au.com.raltalin.mobilex.userdata.UserData
import org.koin.dsl.module

internal fun appModule(bridge: Bridge) = module {

    // Built once, when appModule runs rather than when a definition is first resolved, so the
    // endpoint is read at that moment and all three repository definitions share this engine.
    val engine = HttpEngine(UserData.shared.endpoint.molHttpConfig)

    single {
        // The as? cast makes this definition hold a nullable value, which is null when the bridge
        // produces something else.
        bridge.produce(RadioContract.AdobeEcidProvider.ordinal) as? AdobeEcidProvider
    }

    single {
        // These literal app ID strings are passed to AdobeExperience as given.
        val adobeExperienceAppIDs = AdobeExperienceAppIDs(
            "ADOBE_LAUNCH_APP_ID_DEVELOPMENT",
            "ADOBE_LAUNCH_APP_ID_STAGING",
            "ADOBE_LAUNCH_APP_ID_PRODUCTION"
        )

        (bridge.produce(RadioContract.AdobeExperienceInitialiser.ordinal) as? AdobeExperience.Initialiser)?.let {
            // Runs only when the bridge yields an Initialiser; otherwise the let is skipped and
            // the singleton is null.
            AdobeExperience(it, adobeExperienceAppIDs, Manifest.isDev, Manifest.isDebug())
        }
    }

    single {
        bridge.produce(RadioContract.AppMessages.ordinal) as? AppMessages
    }

    single {
        bridge.produce(RadioContract.CloudMessages.ordinal) as? CloudMessages
    }

    single {
        bridge.produce(RadioContract.CastDelegate.ordinal) as? CastDelegate
    }

    single {
        bridge.produce(RadioContract.Tokenizer.ordinal) as? Tokenizer
    }

    single {
        (bridge.produce(RadioContract.RemoteData.ordinal) as? RemoteData)?.apply {
            // In debug builds the value passed to initialise is 60 seconds (one minute); otherwise
            // it is 7200 seconds (two hours). apply returns the RemoteData itself, or null when
            // the cast failed.
            initialise(if (Manifest.isDebug()) TimeUnit.MINUTES.toSeconds(1).toInt() else TimeUnit.HOURS.toSeconds(2).toInt())
        }
    }

    single {
        History(get())
    }

    single {
        MediaSource(get(), get())
    }

    // enableCast is checked when MediaAdapter is first resolved, not when the module is built, and
    // the cast delegate slot is null when it is off.
    single {
        MediaAdapter(
            get(),
            get(),
            if (UserData.shared.enableCast) get() else null,
            get(),
            get()
        )
    }

    single {
        SleepTimer()
    }

    single {
        // The qualifier must match the "cache" definition below by its exact string. Definition
        // order does not matter because resolution happens later.
        Cache(get("cache".getQualifier()))
    }

    single {
        // Uses the "user" directory, not the "cache" one.
        UriResolver(get("user".getQualifier()))
    }

    single("user".getQualifier()) {
        Directory("user")
    }

    single("cache".getQualifier()) {
        Directory("cache")
    }

    single {
        OnAirFetcher()
    }

    single {
        // The endpoint is read when this singleton is first resolved, separately from the read
        // made for engine.
        UserData.shared.endpoint
    }

    single {
        ConfigRepository(
            MolTopicsApi(engine, MolApi.Version.V2),
            MolFeaturedApi(engine),
            MolConfigsApi(engine),
            bridge.produce(RadioContract.AsyncStorage.ordinal) as? AsyncStorage
        )
    }

    single {
        PodcastsRepository(
            MolPodcastsApi(engine, MolApi.Version.V2),
            MolRecommendedApi(engine)
        )
    }

    single {
        FeedsRepository(
            EpgServiceApi(engine),
            MolCatchupApi(engine)
        )
    }

    single {
        // Shares the "user" Directory with UriResolver. The second argument is always null here.
        UserRepository(get("user".getQualifier()), null, get())
    }

    single {
        TutorialRepository()
    }
}
