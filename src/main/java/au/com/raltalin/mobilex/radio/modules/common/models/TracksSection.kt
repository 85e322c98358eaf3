/*
 * Content section of track items with a hasMore flag, false by default.
 */
package au.com.raltalin.mobilex.radio.modules.common.models

data class TracksSection(
    override val title: String?,
    val items: List<TrackItem>?,
    val hasMore: Boolean = false,
) : ContentSection
