/*
 * Holds a cast device's name and selection flag and turns them into string-valued analytics map
 * entries.
 */
package au.com.raltalin.mobilex.radio.analytics

data class AnalyticsVideoCast(
    val castDeviceName: String,
    val castDeviceSelected: Boolean
) {
    fun toMap(): Map<String, Any> = mapOf(
        "video.castDeviceName" to castDeviceName,
        "video.castDeviceSelected" to castDeviceSelected.toString()
    ).filterNullValues()
}
