package au.com.raltalin.mobilex.analytics.model

import android.os.Build
import au.com.raltalin.mobilex.settings.UiTheme
import kotlinx.serialization.Serializable
import java.util.Locale

/**
 * One analytics event: its type and the data every event shares.
 */
open class AnalyticsData(val type: AnalyticsType, val common: AnalyticsCommon) {
    open fun toMap(): Map<String, Any?> = common.toMap()
}

/**
 * The screen, environment, user, deep link and error of an event; the environment and user start
 * from the device's values and are completed by the app.
 */
class AnalyticsCommon(
    val screen: AnalyticsScreen,
    val error: AnalyticsError? = null,
    val deeplink: AnalyticsDeeplink? = null
) {
    val environment = AnalyticsEnvironment()
    val user = AnalyticsUser()

    /**
     * Null values are left out.
     */
    fun toMap(): Map<String, Any?> = mapOf(
        "screen.name" to screen.name,
        "screen.url" to screen.url,
        "screen.previousScreenName" to screen.previousScreenName,
        "environment.theme" to environment.theme?.name,
        "environment.language" to environment.language,
        "user.ecid" to user.ecid,
        "marketing.trackingCode" to deeplink?.marketing,
        "error.code" to error?.code,
        "error.message" to error?.message
    ).filterValues { it != null }
}

class AnalyticsEnvironment(
    var theme: UiTheme? = null,
    var language: String? = Locale.getDefault().language,
    val manufacturer: String = Build.MANUFACTURER.orEmpty(),
    val model: String = Build.MODEL.orEmpty()
)

class AnalyticsUser(var ecid: String = "")

/**
 * A screen as analytics names it: the non-blank parts of screen, screen id and dynamic id, joined
 * by ":" (e.g. "Tutorial:welcome").
 */
@Serializable
class AnalyticsScreen(
    val assetType: String = "",
    val screen: String = "",
    val screenId: String? = null,
    val dynamicId: String? = null,
    val url: String? = null,
    var previousScreenName: String? = null
) {
    val name: String
        get() = listOf(screen, screenId, dynamicId).filterNot { it.isNullOrBlank() }.joinToString(":")
}

data class AnalyticsError(val code: String, val message: String? = null)

/**
 * [marketing] is the campaign's tracking code the link carried.
 */
data class AnalyticsDeeplink(val marketing: String? = null)
