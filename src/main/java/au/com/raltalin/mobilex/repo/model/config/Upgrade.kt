package au.com.raltalin.mobilex.repo.model.config

import kotlinx.serialization.Serializable

/**
 * An upgrade prompt; a forced one can't be dismissed. config holds its texts.
 */
@Serializable
data class Upgrade(
    val force: Boolean = false,
    val storeUrl: String? = null,
    val config: Config? = null,
) {
    @Serializable
    data class Config(
        val title: String? = null,
        val message: String? = null,
        val button1: String? = null,
        val button2: String? = null,
    )
}
