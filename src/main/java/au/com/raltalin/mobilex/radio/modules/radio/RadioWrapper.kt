package au.com.raltalin.mobilex.radio.modules.radio

/**
 * Cap of 50 song items, visible only in this file.
 */
private const val MAX_SONG_ITEMS = 50
