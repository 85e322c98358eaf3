/*
 * Deserializes connection settings from snake_case keys into private nullable fields, and exposes
 * each through a public getter that returns an empty string when the field is null.
 */
package au.com.raltalin.mobilex.repo.model.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OptaInfo(
    @SerialName("base_url")
    private val mBaseUrl: String?,
    @SerialName("base_url_pipeline")
    private val mPipeline: String?,
    @SerialName("login")
    private val mName: String?,
    @SerialName("password")
    private val mPassword: String?,
) {
    val baseUrl: String
        get() = mBaseUrl ?: ""

    /**
     * Reads the base_url_pipeline value, not base_url.
     */
    val optaBaseUrl: String
        get() = mPipeline ?: ""

    val name: String
        get() = mName ?: ""

    val password: String
        get() = mPassword ?: ""
}
