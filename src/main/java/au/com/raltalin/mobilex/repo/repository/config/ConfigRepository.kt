package au.com.raltalin.mobilex.repo.repository.config

import au.com.raltalin.mobilex.repo.model.audio.Channel
import au.com.raltalin.mobilex.repo.model.audio.Language
import au.com.raltalin.mobilex.repo.model.audio.Promotion
import au.com.raltalin.mobilex.repo.model.audio.Show
import au.com.raltalin.mobilex.repo.model.config.AppConfig
import au.com.raltalin.mobilex.repo.model.config.Topic
import au.com.raltalin.mobilex.repo.repository.Repository
import au.com.raltalin.mobilex.repo.repository.config.mol.MolConfigsApi
import au.com.raltalin.mobilex.repo.repository.config.mol.MolFeaturedApi
import au.com.raltalin.mobilex.repo.repository.config.mol.MolTopicsApi
import au.com.raltalin.mobilex.storage.AsyncStorage
import java.util.concurrent.ConcurrentHashMap

/**
 * The app's configuration: channels, languages, shows, promotion, topics, featured podcasts and the
 * app config. Channels, languages and shows are read once; a failed read is tried again the next
 * time. [storage] is not read: every document comes from the config services.
 */
class ConfigRepository(
    private val topicsApi: MolTopicsApi,
    private val featuredApi: MolFeaturedApi,
    private val configsApi: MolConfigsApi,
    storage: AsyncStorage?,
) : Repository(), FeatureApi by featuredApi {
    private val documents = ConcurrentHashMap<String, Any>()

    @Suppress("UNCHECKED_CAST")
    private suspend fun <T : Any> once(key: String, load: suspend () -> T?): T? =
        documents[key] as T? ?: load()?.also { documents[key] = it }

    suspend fun getChannels(): List<Channel>? = once("channels") { configsApi.getChannels()?.channels }

    /**
     * closed keeps the languages that some show or podcast is in.
     */
    suspend fun getLanguages(closed: Boolean = false): List<Language>? =
        once("languages-$closed") { configsApi.getLanguages(closed)?.languages }

    fun getLanguages(completion: (List<Language>?) -> Unit) {
        execute("languages", completion) { getLanguages() }
    }

    suspend fun getTopLanguages(): List<Language>? = configsApi.getTopLanguages()?.languages

    suspend fun getShows(): List<Show>? = once("shows") { configsApi.getShows()?.shows }

    fun getShows(completion: (List<Show>?) -> Unit) {
        execute("shows", completion) { getShows() }
    }

    suspend fun getPromotion(): Promotion? = configsApi.getPromotion()

    suspend fun getTopics(): List<Topic>? = topicsApi.getTopics()

    suspend fun getCss(): String? = configsApi.getCss()

    /**
     * Links and, when this app [version] needs one, an upgrade.
     */
    suspend fun getAppConfig(version: String): AppConfig? = configsApi.getAppConfig(version)
}
