/*
 * A playable Media item with schedule times, display flags and transcripts. progress is recomputed
 * on every read from its time window, episode is worked out once from id and cached, and
 * getProgram reads episode to choose whether to parse the title.
 */
package au.com.raltalin.mobilex.radio.modules.common.models

import au.com.raltalin.mobilex.foundation.utils.Patterns
import au.com.raltalin.mobilex.foundation.utils.currentMillis
import au.com.raltalin.mobilex.repo.model.audio.Transcript

data class TrackItem(
    override val id: String,
    override val title: String,
    
    val dateTime: String,
    val description: String,
    
    val clickable: Boolean,
    private val startMillis: Long,
    private val endMillis: Long,
    
    override var isPlaying: Boolean = false,
    override var iconUrl: String?,

    val showDaysRemainingAlert: Boolean = false,
    val showDaysRemainingLabel: Boolean = true,
    var sectionLabel: String? = null,
    
    val publishDate: String? = null,
    val duration: String? = null,
    
    val transcripts: List<Transcript>? = null,

    val mediaType: MediaType? = null,
): Media(id, title, iconUrl, isPlaying, false) {

    /**
     * Readable anywhere, but only code in the same module can assign it.
     */
    var uuid: String? = null
        internal set

    val progress: Int get() {
        val length = endMillis - startMillis
        // A zero or negative length yields 0, which avoids division by zero. For example, start
        // 1000, end 3000 and currentMillis 2000 give 1000*100/2000 = 50. Times outside the window
        // give values below 0 or above 100.
        return if (length > 0L) {
            ((currentMillis - startMillis) * 100 / length).toInt()
        } else 0
    }

    /** True when the id is a UUID. */
    val episode by lazy {
        val UUID_REGEX = "^[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}$"
        Patterns.toRegex(UUID_REGEX).matches(id)
    }

    /** The part of the title after " - ", or the whole title; null for episodes. */
    fun getProgram(): String? {
        return if (episode) {
            null
        } else {
            val index = title.indexOf(" - ")
            if (index >= 0) title.substring(index + " - ".length) else title
        }
    }

    interface Callback {
        fun onItemSelect(item: TrackItem?) {}
        fun onPlayToggle(item: TrackItem?)
    }

}
