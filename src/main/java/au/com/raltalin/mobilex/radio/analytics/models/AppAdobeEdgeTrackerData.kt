/*
 * Converts one app analytics event into the nested XDM payload used by the Adobe Edge tracker.
 * getXdmData is the entry point: it always fills the device, environment and custom sections, and
 * adds the web section only for page views and interaction events. A chain of private companion
 * extensions builds each sub-object from the event, and the event type decides which branches and
 * counters are filled. Audio attributes add a media section whose counters mark the playback step
 * that occurred.
 */
package au.com.raltalin.mobilex.radio.analytics.models

import au.com.raltalin.mobilex.analytics.model.AdobeEdgeTrackerData
import au.com.raltalin.mobilex.analytics.model.AnalyticsCommon
import au.com.raltalin.mobilex.analytics.model.AnalyticsType
import au.com.raltalin.mobilex.analytics.model.XdmCounter
import au.com.raltalin.mobilex.analytics.model.XdmData
import au.com.raltalin.mobilex.analytics.model.XdmDevice
import au.com.raltalin.mobilex.analytics.model.XdmEnvironment
import au.com.raltalin.mobilex.analytics.model.XdmError
import au.com.raltalin.mobilex.analytics.model.XdmEventDetails
import au.com.raltalin.mobilex.analytics.model.XdmIdentification
import au.com.raltalin.mobilex.analytics.model.XdmMarketing
import au.com.raltalin.mobilex.analytics.model.XdmPlayerSDKVersion
import au.com.raltalin.mobilex.analytics.model.XdmPrimaryAssetViewDetails
import au.com.raltalin.mobilex.analytics.model.XdmSbsCustom
import au.com.raltalin.mobilex.analytics.model.XdmSbsMedia
import au.com.raltalin.mobilex.analytics.model.XdmSbsMediaAudioDetails
import au.com.raltalin.mobilex.analytics.model.XdmSbsMediaId
import au.com.raltalin.mobilex.analytics.model.XdmWeb
import au.com.raltalin.mobilex.analytics.model.XdmWebInteraction
import au.com.raltalin.mobilex.analytics.model.XdmWebPageDetails
import au.com.raltalin.mobilex.analytics.model.XdmWebPageDetailsSbs
import au.com.raltalin.mobilex.analytics.model.XdmWebReferrer
import au.com.raltalin.mobilex.extensions.sanitised
import au.com.raltalin.mobilex.foundation.device.Device
import au.com.raltalin.mobilex.foundation.utils.AppProxy
import au.com.raltalin.mobilex.foundation.utils.toDateTime
import java.util.concurrent.TimeUnit

data class AppAdobeEdgeTrackerData(val appData: AppAnalyticsData) : AdobeEdgeTrackerData() {

    companion object {
        /**
         * Used as the site section and as the first segment of page names.
         */
        const val SITE_SECTION = "s:audio"
    }

    /**
     * Web is null for any type that is neither PageView nor an interaction; marketing is set only
     * when the deeplink carries marketing data.
     */
    override fun getXdmData(): XdmData {
        return XdmData(
            web = appData.type.takeIf { it == AnalyticsType.PageView || it.isInteraction() }?.let { XdmWeb.from(appData) },
            device = XdmDevice.from(appData.common.environment),
            environment = XdmEnvironment(appData.common.environment),
            sbsCustom = XdmSbsCustom.from(appData),
            marketing = appData.common.deeplink?.marketing?.let { XdmMarketing(it) }
        )
    }
}

/**
 * Page details and referrer are filled only for PageView, and interaction details only when
 * isInteraction holds; a type passing both checks gets all three.
 */
private fun XdmWeb.Companion.from(analytics: AppAnalyticsData): XdmWeb {
    return XdmWeb(
        webPageDetails = analytics.takeIf { it.type == AnalyticsType.PageView }?.let { XdmWebPageDetails.from(it) },
        webReferrer = analytics.takeIf { it.type == AnalyticsType.PageView }?.let { XdmWebReferrer.from(it) },
        webInteraction = analytics.type.takeIf { it.isInteraction() }?.let { XdmWebInteraction.from(analytics) }
    )
}

/**
 * The page name joins the site section and screen name with a colon before sanitising, e.g. screen
 * "home" gives "s:audio:home" first. A missing URL becomes "". pageViews is 1 here because only
 * page views reach this builder.
 */
private fun XdmWebPageDetails.Companion.from(analytics: AppAnalyticsData): XdmWebPageDetails {
    return XdmWebPageDetails(
        url = analytics.common.screen.url ?: "",
        sbs = XdmWebPageDetailsSbs.from(analytics.common),
        name = listOf(
            AppAdobeEdgeTrackerData.SITE_SECTION,
            analytics.common.screen.name
        ).joinToString(":").sanitised,
        pageViews = XdmCounter(1).takeIf { analytics.type == AnalyticsType.PageView }
    )
}

/**
 * Sub-sections come from getSiteSubSection and are unpacked in order; every argument is
 * positional, so the order must match the XdmWebPageDetailsSbs constructor. The second argument is
 * always empty and the last always null.
 */
private fun XdmWebPageDetailsSbs.Companion.from(analytics: AnalyticsCommon): XdmWebPageDetailsSbs {
    val subSections = XdmWebPageDetailsSbs.getSiteSubSection(
        analytics.screen,
        AppAdobeEdgeTrackerData.SITE_SECTION
    )

    return XdmWebPageDetailsSbs(
        analytics.screen.name,
        "",
        AppAdobeEdgeTrackerData.SITE_SECTION,
        analytics.environment.language,
        subSections.first,
        subSections.second,
        subSections.third,
        subSections.fourth,
        analytics.error?.let { XdmError(it) },
        null
    )
}

/**
 * Only the previous screen name is reported; when it is null it stays null instead of being
 * sanitised.
 */
private fun XdmWebReferrer.Companion.from(analytics: AppAnalyticsData): XdmWebReferrer {
    return XdmWebReferrer(
        XdmWebReferrer.Custom(
            analytics.common.screen.previousScreenName?.sanitised,
            null
        )
    )
}

/**
 * Every interaction counts as one link click of type "other". The region holds the event name only
 * for audio events. The sbs part exists only when user-interaction details are present.
 */
private fun XdmWebInteraction.Companion.from(analytics: AppAnalyticsData): XdmWebInteraction {
    return XdmWebInteraction(
        sbs = analytics.userInteraction?.let { XdmWebInteraction.Sbs(it.name, 1) },
        linkClicks = XdmCounter(1),
        region = analytics.type.isAudioEvent().takeIf { it }?.let { analytics.type.eventName },
        type = "other"
    )
}

/**
 * Media is built whenever audio attributes are present, whatever the event type.
 */
private fun XdmSbsCustom.Companion.from(analytics: AppAnalyticsData): XdmSbsCustom {
    return XdmSbsCustom(
        event = XdmEventDetails(analytics.type.eventName),
        identification = XdmIdentification(analytics.common),
        sbsMedia = analytics.audio?.let { audio ->
            XdmSbsMedia.from(
                type = analytics.type,
                analytics = audio,
                screen = analytics.common.screen.name
            )
        })
}

/**
 * At most one playback counter is set to 1, the one matching the type; for any other type with
 * audio attached, all counters stay null while id, details and asset view are still filled.
 */
private fun XdmSbsMedia.Companion.from(
    type: AnalyticsType,
    analytics: AnalyticsAudioAttributes,
    screen: String
): XdmSbsMedia {

    return XdmSbsMedia(
        timed = XdmSbsMedia.XdmSbsMediaTimed(
            id = XdmSbsMediaId.from(analytics),
            type = XdmSbsMedia.MediaType.AUDIO.value,
            audioDetails = XdmSbsMediaAudioDetails.from(analytics),
            started = XdmCounter(1).takeIf { type == AnalyticsType.AudioStarted },
            paused = XdmCounter(1).takeIf { type == AnalyticsType.AudioPaused },
            milestone25per = XdmCounter(1).takeIf { type == AnalyticsType.AudioMilestone25 },
            milestone50per = XdmCounter(1).takeIf { type == AnalyticsType.AudioMilestone50 },
            milestone75per = XdmCounter(1).takeIf { type == AnalyticsType.AudioMilestone75 },
            milestone95per = XdmCounter(1).takeIf { type == AnalyticsType.AudioMilestone95 },
            completed = XdmCounter(1).takeIf { type == AnalyticsType.AudioCompleted },
            primaryAssetViewDetails = XdmPrimaryAssetViewDetails.from(analytics, screen)
        )
    )
}

private fun XdmSbsMediaId.Companion.from(analytics: AnalyticsAudioAttributes): XdmSbsMediaId {
    return XdmSbsMediaId(
        audioId = analytics.audioId,
        brightspotID = analytics.brightspotId
    )
}

/**
 * The published date is treated as seconds, converted to milliseconds and formatted with the
 * pattern yyyy-MM-dd; the length is sent as a string.
 */
private fun XdmSbsMediaAudioDetails.Companion.from(analytics: AnalyticsAudioAttributes): XdmSbsMediaAudioDetails {
    return XdmSbsMediaAudioDetails(
        audioType = analytics.audioType.value,
        audioTitle = analytics.title,
        audioName = analytics.programName,
        brand = analytics.brand,
        language = analytics.languagePlay,
        mediaLength = analytics.length.toString(),
        channel = analytics.channel,
        collection = analytics.podcastCollection,
        genre = analytics.podcastGenre,
        episodeType = analytics.podcastEpisodeType,
        pubOn = TimeUnit.SECONDS.toMillis(analytics.publishedDate).toDateTime("yyyy-MM-dd"),
        subjectTags = analytics.subjectTags
    )
}

/**
 * The asset ID joins the five parts in the inline comment with colons, lowercasing OS type and
 * audio type; the OS version doubles as the player SDK version.
 */
private fun XdmPrimaryAssetViewDetails.Companion.from(
    analytics: AnalyticsAudioAttributes,
    screen: String
): XdmPrimaryAssetViewDetails {

    return XdmPrimaryAssetViewDetails(
        // context:app:os:audio type:os version
        assetID = listOf(
            AppProxy.shared.context,
            "app",
            Device.osType.name.lowercase(),
            analytics.audioType.value.lowercase(),
            Device.osVersion).joinToString(":"),
        name = screen,
        XDMPlayerSDKVersion = XdmPlayerSDKVersion(version = Device.osVersion)
    )
}
