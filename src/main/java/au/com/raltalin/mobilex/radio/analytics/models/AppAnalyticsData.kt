/*
 * Carries one analytics event for the radio app, made of the shared type and common data plus
 * optional audio, click-source and user-interaction details, and flattens it into a single
 * key/value map. A helper drops entries whose value is null.
 */
package au.com.raltalin.mobilex.radio.analytics.models

import au.com.raltalin.mobilex.analytics.model.AnalyticsCommon
import au.com.raltalin.mobilex.analytics.model.AnalyticsData
import au.com.raltalin.mobilex.analytics.model.AnalyticsDeeplink
import au.com.raltalin.mobilex.analytics.model.AnalyticsError
import au.com.raltalin.mobilex.analytics.model.AnalyticsScreen
import au.com.raltalin.mobilex.analytics.model.AnalyticsType

class AppAnalyticsData: AnalyticsData {
    val audio: AnalyticsAudioAttributes?
    val clickSource: AnalyticsClickSource?
    val userInteraction: AnalyticsUserInteraction?

    constructor(type: AnalyticsType): this(type, AnalyticsScreen())

    constructor(
        type: AnalyticsType,
        screen: AnalyticsScreen = AnalyticsScreen(),
        deeplink: AnalyticsDeeplink? = null,
        error: AnalyticsError? = null,
        audio: AnalyticsAudioAttributes? = null,
        clickSource: AnalyticsClickSource? = null,
        userInteraction: AnalyticsUserInteraction? = null
    ): super(
        type = type,
        common = AnalyticsCommon(
            screen = screen,
            deeplink = deeplink,
            error = error
        )
    ) {
        this.audio = audio
        this.clickSource = clickSource
        this.userInteraction = userInteraction
    }

    /**
     * Takes a ready-made AnalyticsCommon instead of building one from screen, deeplink and error.
     */
    constructor(
        type: AnalyticsType,
        common: AnalyticsCommon,
        audio: AnalyticsAudioAttributes?,
        clickSource: AnalyticsClickSource?,
        userInteraction: AnalyticsUserInteraction?
    ): super(type, common) {
        this.audio = audio
        this.clickSource = clickSource
        this.userInteraction = userInteraction
    }

    /**
     * Maps are added in the order common, audio, click source, so on a duplicate key the later
     * value wins. User-interaction details are not included.
     */
    override fun toMap(): Map<String, Any?> {
        val audioMap = audio?.toMap() ?: emptyMap<String, Any?>()
        val clickSourceMap = clickSource?.toMap() ?: emptyMap<String, Any?>()
        return common.toMap() + audioMap + clickSourceMap
    }
}

/**
 * Keeps only entries with non-null values and narrows the value type; an empty or all-null map
 * gives an empty map.
 */
internal fun <K, V> Map<K, V?>.filterNullValues(): Map<K, V> {
    return mapNotNull { entry ->
        entry.value?.let { (entry.key to it) }
    }.toMap()
}
