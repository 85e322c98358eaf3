/*
 * Builds one app analytics event. The screen, error and deeplink fields live in AnalyticsCommon,
 * and audio, action and click-source attributes are optional extras. The secondary constructor
 * assembles the common part from its pieces, and toMap merges all parts into one flat map.
 */
package au.com.raltalin.mobilex.radio.analytics

import au.com.raltalin.mobilex.analytics.model.AnalyticsCommon
import au.com.raltalin.mobilex.analytics.model.AnalyticsData
import au.com.raltalin.mobilex.analytics.model.AnalyticsDeeplink
import au.com.raltalin.mobilex.analytics.model.AnalyticsError
import au.com.raltalin.mobilex.analytics.model.AnalyticsScreen

class AppAnalyticsData(
    val type: AnalyticsType,
    common: AnalyticsCommon,
    val audio: AnalyticsAudioAttributes?,
    val action: AnalyticsAction?,
    var clickSource: AnalyticsClickSource?
): AnalyticsData(common) {

    constructor(
        type: AnalyticsType,
        screen: AnalyticsScreen = AnalyticsScreen(),
        deeplink: AnalyticsDeeplink? = null,
        error: AnalyticsError? = null,
        audio: AnalyticsAudioAttributes? = null,
        action: AnalyticsAction? = null,
        clickSource: AnalyticsClickSource? = null
    ): this(
        type = type,
        common = AnalyticsCommon(screen = screen, error = error, deeplink = deeplink),
        audio = audio,
        action = action,
        clickSource = clickSource
    )

    /**
     * Later maps win on a duplicate key: clickSource overrides action, action overrides audio, and
     * audio overrides common. Null audio or action values are dropped, and type adds no entry
     * here.
     */
    override fun toMap(): Map<String, Any> {
        val data = common.toMap() +
                (audio?.toMap()?.withoutNulls() ?: mapOf()) +
                (action?.toMap()?.withoutNulls() ?: mapOf()) +
                (clickSource?.toMap() ?: mapOf())
        return data
    }

    private fun Map<String, Any?>.withoutNulls(): Map<String, Any> =
        mapNotNull { (key, value) -> value?.let { key to it } }.toMap()
}
