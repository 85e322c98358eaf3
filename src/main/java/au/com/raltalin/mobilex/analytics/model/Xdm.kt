/*
 * Models an analytics event as the nested XDM payload that an Adobe Edge tracker takes. XdmData
 * gathers the web page, device, environment, custom and marketing parts; nullable fields are parts
 * an event may lack. A subclass of AdobeEdgeTrackerData builds that payload in getXdmData. Its
 * inherited values map stays empty, because it calls the TrackerData constructor without a map.
 * The secondary constructors and from() copy fields straight from AnalyticsEnvironment,
 * AnalyticsCommon and AnalyticsError. getSiteSubSection derives the four site sub-section levels
 * from an AnalyticsScreen.
 */
package au.com.raltalin.mobilex.analytics.model

import au.com.raltalin.mobilex.analytics.TrackerData

/**
 * An event in the Adobe Experience Platform's XDM form.
 */
abstract class AdobeEdgeTrackerData : TrackerData() {
    /**
     * Each subclass builds the event's full XDM payload here, since its values map is empty.
     */
    abstract fun getXdmData(): XdmData
}

data class XdmData(
    val web: XdmWeb?,
    val device: XdmDevice,
    val environment: XdmEnvironment,
    val sbsCustom: XdmSbsCustom,
    val marketing: XdmMarketing?
)

data class XdmWeb(
    val webPageDetails: XdmWebPageDetails?,
    val webReferrer: XdmWebReferrer?,
    val webInteraction: XdmWebInteraction?
) {
    companion object
}

data class XdmWebPageDetails(
    val url: String,
    val sbs: XdmWebPageDetailsSbs,
    val name: String,
    val pageViews: XdmCounter?
) {
    companion object
}

data class XdmWebPageDetailsSbs(
    val pageName: String,
    val server: String,
    val siteSection: String,
    val language: String?,
    val siteSubSection1: String?,
    val siteSubSection2: String?,
    val siteSubSection3: String?,
    val siteSubSection4: String?,
    val error: XdmError?,
    val dynamicId: String?
) {
    /**
     * Holds the four levels getSiteSubSection derives, in order; a level is null when its own
     * screen part is blank.
     */
    data class SubSections(val first: String?, val second: String?, val third: String?, val fourth: String?)

    companion object {
        /**
         * Level n is [siteSection] followed by the screen's asset type, screen, screen id and
         * dynamic id up to the n-th, joined by ":"; null where that part is blank.
         */
        fun getSiteSubSection(screen: AnalyticsScreen, siteSection: String): SubSections {
            val parts = listOf(screen.assetType, screen.screen, screen.screenId, screen.dynamicId)
            // Level i is null when part i itself is blank, even if later parts are set. Otherwise
            // it joins siteSection with the non-blank parts up to i. For example, siteSection
            // "news" with parts "podcast", "Episode", "", "42" gives "news:podcast",
            // "news:podcast:Episode", null and "news:podcast:Episode:42".
            val levels = parts.indices.map { i ->
                parts[i]?.takeIf { it.isNotBlank() }?.let {
                    (listOf(siteSection) + parts.take(i + 1)).filterNot { p -> p.isNullOrBlank() }.joinToString(":")
                }
            }
            // Four parts always yield exactly four levels, so these indices stay in range.
            return SubSections(levels[0], levels[1], levels[2], levels[3])
        }
    }
}

data class XdmWebReferrer(val custom: Custom) {
    data class Custom(val previousPageName: String?, val extra: Any?)

    companion object
}

data class XdmWebInteraction(val sbs: Sbs?, val linkClicks: XdmCounter, val region: String?, val type: String) {
    data class Sbs(val name: String, val value: Int)

    companion object
}

data class XdmCounter(val value: Int)

data class XdmDevice(val manufacturer: String, val model: String) {
    companion object {
        /**
         * Manufacturer and model are the Build values AnalyticsEnvironment read, empty when the
         * platform gave none.
         */
        fun from(environment: AnalyticsEnvironment) = XdmDevice(environment.manufacturer, environment.model)
    }
}

data class XdmEnvironment(val theme: String?, val language: String?) {
    /**
     * The theme goes as its enum name, null while the app has not set one.
     */
    constructor(environment: AnalyticsEnvironment) : this(environment.theme?.name, environment.language)
}

data class XdmSbsCustom(val event: XdmEventDetails, val identification: XdmIdentification, val sbsMedia: XdmSbsMedia?) {
    companion object
}

data class XdmEventDetails(val name: String)

data class XdmIdentification(val ecid: String) {
    /**
     * Takes the user's ecid, which stays empty until the app fills it in.
     */
    constructor(common: AnalyticsCommon) : this(common.user.ecid)
}

data class XdmMarketing(val trackingCode: String)

data class XdmError(val code: String, val message: String?) {
    constructor(error: AnalyticsError) : this(error.code, error.message)
}

data class XdmSbsMedia(val timed: XdmSbsMediaTimed) {
    data class XdmSbsMediaTimed(
        val id: XdmSbsMediaId,
        val type: String,
        val audioDetails: XdmSbsMediaAudioDetails,
        val started: XdmCounter?,
        val paused: XdmCounter?,
        val milestone25per: XdmCounter?,
        val milestone50per: XdmCounter?,
        val milestone75per: XdmCounter?,
        val milestone95per: XdmCounter?,
        val completed: XdmCounter?,
        val primaryAssetViewDetails: XdmPrimaryAssetViewDetails
    )

    enum class MediaType(val value: String) {
        AUDIO("audio")
    }

    companion object
}

data class XdmSbsMediaId(val audioId: String, val brightspotID: String?) {
    companion object
}

data class XdmSbsMediaAudioDetails(
    val audioType: String,
    val audioTitle: String,
    val audioName: String,
    val brand: String,
    val language: String?,
    val mediaLength: String,
    val channel: String?,
    val collection: String?,
    val genre: String?,
    val episodeType: String?,
    val pubOn: String,
    val subjectTags: List<String>?
) {
    companion object
}

data class XdmPrimaryAssetViewDetails(val assetID: String, val name: String, val XDMPlayerSDKVersion: XdmPlayerSDKVersion) {
    companion object
}

data class XdmPlayerSDKVersion(val version: String)
