/*
 * Channel row model whose Media title always reflects the mutable onAir field. Its timing and
 * next-program fields are filled by updateWithProgramOrSongInformation.
 */
package au.com.raltalin.mobilex.radio.modules.common.models

import au.com.raltalin.mobilex.repo.model.audio.ChannelLogo

data class ChannelItem(
    override val id: String,
    val isMusic: Boolean,
    val logo: ChannelLogo? = null,
    val logoRes: String = "ic_logo_$id",
    var progress: Int = 0,
    var onAir: String? = null,
    var artist: String? = null,
    var thumbnail: String? = null,
    var startTime: String? = null,
    var endTime: String? = null,
    var endMillis: Long? = null,
    var duration: Long? = null,
    var nextName: String? = null,
    var nextTime: String? = null,
    var lastInSection: Boolean = false,
) : Media (
    id,
    title = onAir ?: "",
    iconUrl = null,
    isPlaying = false,
    followable = false
) {
    /**
     * Written by updateWithProgramOrSongInformation; only code in the same module can set it.
     */
    var millisLeft: Long = 0
        internal set

    /**
     * Reads onAir on every access, because the title passed to Media is captured once at
     * construction and would go stale.
     */
    override val title: String
        get() = onAir ?: ""
}
