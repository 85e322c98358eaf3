/*
 * A podcast display model with a name, artwork, subtitle, id, and featured and following flags.
 */
package au.com.raltalin.mobilex.radio.modules.common.models

data class PodcastItem(
    val name: String,
    val iconUrl: String?,
    val subtitle: String?,
    val uuid: String?,
    val featured: Boolean = false,
    val following: Boolean = false,
)
