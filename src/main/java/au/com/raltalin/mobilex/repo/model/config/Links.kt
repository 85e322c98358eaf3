package au.com.raltalin.mobilex.repo.model.config

import kotlinx.serialization.Serializable

/**
 * Store and home pages for the settings' onward journeys.
 */
@Serializable
data class Links(
    val playStoreSBSNewsUrl: String? = null,
    val appStoreSBSNewsUrl: String? = null,
    val playStoreSBSAudioUrl: String? = null,
    val appStoreSBSAudioUrl: String? = null,
    val playStoreSBSODUrl: String? = null,
    val appStoreSBSODUrl: String? = null,
    val homeSBSUrl: String? = null,
)
