/*
 * Title, subtitle and optional icon URL for a playing item.
 */
package au.com.raltalin.mobilex.radio.media

data class NowPlaying(
    val title: String,
    val subtitle: String,
    val iconUrl: String?
)
