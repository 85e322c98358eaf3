package au.com.raltalin.mobilex.repo.repository

/**
 * This class is private, so only this file can construct it.
 */
private data class Host(
    val sbs: String,
    val sl: String,
    val mol: String,
    val epg: String,
)
