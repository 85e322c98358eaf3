/*
 * Models one playable track or episode in a list. It computes an elapsed-percentage from its start
 * and end times against the current clock, and derives a program name from its title unless the id
 * is an episode UUID.
 */
package au.com.raltalin.mobilex.radio.modules.common.model

import au.com.raltalin.mobilex.foundation.utils.Patterns
import au.com.raltalin.mobilex.foundation.utils.currentMillis

data class TrackItem(
    override val id: String,
    override val title: String,
    val dateTime: String,
    val desc: String,
    val clickable: Boolean,
    private val startMillis: Long,
    private val endMillis: Long,
    override var playing: Boolean = false,
    override var iconUrl: String?,
    val showDaysRemainingAlert: Boolean = false,
    val showDaysRemainingLabel: Boolean = true
): Media(id, title, iconUrl, playing, false) {


    /**
     * A single abstract method lets a lambda supply onPlayToggle, while onItemSelect defaults to
     * doing nothing.
     */
    fun interface Callback {

        fun onPlayToggle(item: TrackItem)

        fun onItemSelect(item: TrackItem) {}
    }

    val progress: Int get() {
        // For example, start 1000, end 3000 and now 2000 give 1000*100/2000 = 50. A span of zero
        // or less yields 0, and the result is not clamped to 0–100.
        return endMillis.minus(startMillis).takeIf { it > 0 }?.let {
            currentMillis.minus(startMillis)*100/it
        }?.toInt()?: 0
    }

    var uuid: String?= null
        internal set

    // Determines if id is an episode UUID.
    val episode by lazy {
        Patterns.toRegex("^[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}$")
            .matches(id)
    }

    // Extracts program name from title; null for episodes.
    val program: String? get() {
        return if (episode) {
            null
        } else {
            // Takes the text after the first " - ", so "Song - Show" gives "Show". Without the
            // separator the whole title is returned.
            title.indexOf(" - ").takeIf { it >= 0 }?.let {
                title.substring(it+3)
            }?: title
        }
    }
}
