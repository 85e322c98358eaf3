package au.com.raltalin.mobilex.repo.model.config

import kotlinx.serialization.Serializable

/**
 * The app's remote settings; upgrade is null while the running version needs none.
 */
@Serializable
data class AppConfig(
    val links: Links? = null,
    val upgrade: Upgrade? = null,
)
