/*
 * Loads the saved language codes, keeps the matching config languages in saved order, and lets the
 * list screen delete one. Call getLanguages before delete, since delete searches the list it fills
 * and matches by display name. Each delete writes the remaining codes back at once.
 */
package au.com.raltalin.mobilex.radio.modules.languages

import au.com.raltalin.mobilex.coroutines.JobManager
import au.com.raltalin.mobilex.radio.data.KEY_SELECTIONS
import au.com.raltalin.mobilex.radio.modules.common.Wrapper
import au.com.raltalin.mobilex.radio.modules.languages.model.LanguageItem
import au.com.raltalin.mobilex.repo.model.audio.Language
import au.com.raltalin.mobilex.repo.repository.config.ConfigRepository
import au.com.raltalin.mobilex.saw.pulse.Dispatch
import org.koin.core.component.inject

/**
 * The user's languages: the codes the picker saved under KEY_SELECTIONS, named from the config.
 */
class LanguagesWrapper : Wrapper() {

    private val configRepository: ConfigRepository? by inject()
    private var languages = mutableListOf<Language>()

    val hasLanguages get() = languages.isNotEmpty()

    fun getLanguages() = Dispatch<List<LanguageItem>>().also { dispatch ->
        JobManager.executeUIJob("LanguagesWrapper_GetLanguages") {
            val all = configRepository?.getLanguages(closed = true).orEmpty()
            // A code with no language in the config is dropped, and the saved order of the rest is
            // kept.
            languages = userData.languageCodes(KEY_SELECTIONS).mapNotNull { code -> all.firstOrNull { it.code == code } }.toMutableList()
            dispatch.value = languages.map { LanguageItem(it.name, it.native) }
        }
    }

    /**
     * Removes the language and saves the others; gives its position, or -1 when it isn't listed.
     */
    fun delete(item: LanguageItem): Int = languages.indexOfFirst { it.name == item.title }.also { position ->
        if (position < 0) return@also
        // When two languages share a name, only the first is removed.
        languages.removeAt(position)
        userData.saveCodes(KEY_SELECTIONS, languages.map { it.code }, false)
    }
}
