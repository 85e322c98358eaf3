/*
 * Holds one immutable snapshot of what the player shows, as text, flags and optional references,
 * with a default for every field so an empty instance is valid.
 */
package au.com.raltalin.mobilex.radio.modules.player

import au.com.raltalin.mobilex.radio.modules.common.models.TrackItem

/**
 * With no arguments it describes a paused, non-live item with empty text, zero progress, seek bar
 * and cast hidden, other controls enabled, and no speed icon or next track.
 */
data class FullPlayerUiState(
    val title: String = "",
    val subtitle: String = "",
    val label: String = "",
    val imageUrl: String = "",
    val progress: Float = 0f,
    val startTime: String = "",
    val endTime: String = "",
    val isPlaying: Boolean = false,
    val isLive: Boolean = false,
    val isSeekBarVisible: Boolean = false,
    val isMediaButtonVisible: Boolean = true,
    val isPlayBackSpeedEnabled: Boolean = true,
    val isTimerActive: Boolean = false,
    val isForwardEnabled: Boolean = true,
    val isBackwardEnabled: Boolean = true,
    val isOptionsVisible: Boolean = true,
    val isCastVisible: Boolean = false,
    val playbackSpeedIconRes: Int? = null,
    val isAutoPlayChecked: Boolean = false,
    val nextTrackItem: TrackItem? = null,
)
