package au.com.raltalin.mobilex.radio.modules.timeline

/**
 * Upper limits of seven each for song and schedule items.
 */
private const val MAX_SONG_ITEMS = 7
private const val MAX_SCHEDULE_ITEMS = 7
