/*
 * Fetches the app's configuration documents from the Mol service under api/v1/config, since
 * MolApi's default version, V1, is never overridden here. Every call except getCss goes through
 * MolApi.get, which unwraps the {"data": ...} envelope and gives null when the request or the
 * decode fails.
 */
package au.com.raltalin.mobilex.repo.repository.config.mol

import au.com.raltalin.mobilex.network.HttpEngine
import au.com.raltalin.mobilex.repo.model.audio.Channels
import au.com.raltalin.mobilex.repo.model.audio.Languages
import au.com.raltalin.mobilex.repo.model.audio.Promotion
import au.com.raltalin.mobilex.repo.model.audio.Shows
import au.com.raltalin.mobilex.repo.model.config.AppConfig
import au.com.raltalin.mobilex.repo.repository.MolApi
import au.com.raltalin.mobilex.repo.repository.config.ConfigApi
import kotlinx.serialization.builtins.serializer

class MolConfigsApi(engine: HttpEngine) : MolApi(engine), ConfigApi {
    private val config = "config"

    /**
     * For example, "config/channels" becomes "api/v1/config/channels".
     */
    override suspend fun getChannels(): Channels? = get("$config/channels", Channels.serializer())

    /**
     * isLanguagesOnly keeps the languages that some show or podcast is in.
     */
    override suspend fun getLanguages(isLanguagesOnly: Boolean): Languages? =
        get("$config/languages?closed=$isLanguagesOnly", Languages.serializer())

    override suspend fun getTopLanguages(): Languages? = get("$config/languages/top", Languages.serializer())

    override suspend fun getPromotion(): Promotion? = get("$config/promotion", Promotion.serializer())

    override suspend fun getShows(): Shows? = get("$config/shows", Shows.serializer())

    /**
     * Skips the envelope: the body text comes back as it is, or null.
     */
    override suspend fun getCss(): String? = string(buildPath("$config/css"))

    /**
     * The app config for this app [version]; its upgrade is set when that version needs one.
     */
    suspend fun getAppConfig(version: String): AppConfig? =
        get("$config/app?version=$version", AppConfig.serializer())
}
