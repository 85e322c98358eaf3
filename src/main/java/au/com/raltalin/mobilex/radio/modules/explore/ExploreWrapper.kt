package au.com.raltalin.mobilex.radio.modules.explore

/**
 * File-private caps; featured allows 100, ten times the podcasts cap.
 */
private const val MAX_FEATURED_LIMIT = 100
private const val MAX_PODCASTS_LIMIT = 10
private const val MAX_FILTERS = 15
