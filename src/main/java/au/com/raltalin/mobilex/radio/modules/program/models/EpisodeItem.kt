/*
 * Models rows of an episode list as section headers, subsection headers or track entries, so a
 * when over them is exhaustive.
 */
package au.com.raltalin.mobilex.radio.modules.program.models

import au.com.raltalin.mobilex.radio.modules.common.models.TrackItem

sealed class EpisodeItem {
    data class Section(val name: String) : EpisodeItem()
    data class Subsection(val name: String) : EpisodeItem()
    data class Track(val item: TrackItem) : EpisodeItem()
}
