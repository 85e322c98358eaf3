package au.com.raltalin.mobilex.radio.modules.timer

private const val SEEK_PROGRESS_MIN = 0f
private const val SEEK_PROGRESS_MAX = 1f
private const val SEEK_PERCENT_MIN = 0
private const val SEEK_PERCENT_MAX = 100
/**
 * Turns a 0–1 seek fraction into a percent, e.g. 0.25 × 100 = 25.
 */
private const val SEEK_PERCENT_MULTIPLIER = 100f

private const val THUMB_SCALE_FACTOR = 2.5f
