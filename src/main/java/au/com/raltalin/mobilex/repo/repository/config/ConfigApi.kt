/*
 * Declares suspending calls that fetch app configuration, audio catalogue data and a style sheet
 * as text; every result is nullable, so callers must handle an absent value.
 */
package au.com.raltalin.mobilex.repo.repository.config

import au.com.raltalin.mobilex.repo.model.audio.Channels
import au.com.raltalin.mobilex.repo.model.audio.Languages
import au.com.raltalin.mobilex.repo.model.audio.Promotion
import au.com.raltalin.mobilex.repo.model.audio.Shows

interface ConfigApi {
    suspend fun getChannels(): Channels?
    suspend fun getLanguages(isLanguagesOnly: Boolean): Languages?
    suspend fun getTopLanguages(): Languages?
    suspend fun getPromotion(): Promotion?
    suspend fun getShows(): Shows?
    suspend fun getCss(): String?
}
