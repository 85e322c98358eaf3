package au.com.raltalin.mobilex.radio.modules.mine

/**
 * File-private limits; only code in this file can read them.
 */
private const val MAX_FEATURED_TILES = 100

private const val MAX_LATEST = 20

private const val MAX_TOP_LATEST = 3
