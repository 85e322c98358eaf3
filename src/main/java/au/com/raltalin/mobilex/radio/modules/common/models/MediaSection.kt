/*
 * A content section holding an optional title, a list of media and a live flag.
 */
package au.com.raltalin.mobilex.radio.modules.common.models

data class MediaSection(
    override val title: String?,
    val items: List<Media>?,
    val isLive: Boolean = false,
) : ContentSection
