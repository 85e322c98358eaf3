/*
 * Turns a cast-device selection into analytics key/value pairs, with the selected flag sent as the
 * string "true" or "false".
 */
package au.com.raltalin.mobilex.radio.analytics.models

data class AnalyticsVideoCast(
    val castDeviceName: String,
    val castDeviceSelected: Boolean
) {
    fun toMap(): Map<String, Any?> = mapOf(
        "video.castDeviceName" to castDeviceName,
        "video.castDeviceSelected" to castDeviceSelected.toString()
    ).filterNullValues()
}
