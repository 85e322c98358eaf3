/*
 * Builds language picker items from the config repository's languages, tracks ticks on them and
 * stores the chosen codes in one of two modes. getPickerItems must run first: it sets the mode and
 * fills availableLanguages and the item holder that onItemTick and saveSelection read. In filter
 * mode, items start unticked and a tick posts a dismiss signal after a delay. Otherwise, items
 * start ticked from the codes stored under key_selections.
 */
package au.com.raltalin.mobilex.radio.modules.languagepicker

import au.com.raltalin.mobilex.coroutines.JobManager
import au.com.raltalin.mobilex.foundation.utils.Scheduler
import au.com.raltalin.mobilex.radio.modules.common.Wrapper
import au.com.raltalin.mobilex.radio.modules.languagepicker.model.PickerItem
import au.com.raltalin.mobilex.radio.modules.languagepicker.model.picker
import au.com.raltalin.mobilex.repo.model.audio.Language
import au.com.raltalin.mobilex.repo.repository.config.ConfigRepository
import au.com.raltalin.mobilex.saw.pulse.Dispatch
import org.koin.core.component.inject

class LanguagePickerWrapper : Wrapper() {

    private object JobName {
        const val GET_PICKER_ITEMS = "LanguagePickerWrapper_GetPickerItems"
    }

    private val configRepository: ConfigRepository? by inject()
    private val pickerItems by lazy { obtain<List<PickerItem>>("items") }
    /**
     * Set by each getPickerItems call; it decides both the starting ticks and where saveSelection
     * writes.
     */
    private var filters = false
    private var availableLanguages: List<Language>? = null
    private val selectedLanguages get() = userData.languageCodes("key_selections")
    val update = obtain<Pair<PickerItem, Boolean>>("update")
    private val scheduler by lazy { Scheduler() }
    /**
     * False when the items are null or empty.
     */
    val selectionChanged get() = pickerItems.value?.any { it.selected } ?: false
    val selections get() = pickerItems.value?.filter { it.selected }

    fun getPickerItems(forFilters: Boolean) = Dispatch<Pair<Boolean, List<PickerItem>>>().also { dispatch ->
        val items = pickerItems
        filters = forFilters
        JobManager.executeUIJob(JobName.GET_PICKER_ITEMS) {
            availableLanguages = configRepository?.getLanguages(closed = true)
            // A null or empty language list gives an empty item list, never null.
            val pickerItemsList = availableLanguages?.takeIf { it.isNotEmpty() }?.map { item ->
                item.picker.apply {
                    // An item starts ticked only if its code is non-empty, stored in the
                    // selections and found in the fetched list.
                    selected =
                        if (filters) false else selectedLanguages.contains(item.code) && item.code.isNotEmpty() && availableLanguages?.any { language -> language.code == item.code } == true
                }
            } ?: emptyList()
            items.value = pickerItemsList
            dispatch.postValue(selectionChanged to pickerItemsList)
        }
    }

    /**
     * Leaves key_filter_codes untouched.
     */
    fun resetSelection() {
        userData.apply {
            delete("key_languages")
            delete("key_selections")
        }
    }

    /**
     * The item is matched by title and subtitle; with no match, nothing is flipped or published.
     */
    fun onItemTick(item: PickerItem) = Dispatch<Boolean>().also { dispatch ->
        pickerItems.value?.firstOrNull { it.title == item.title && it.subtitle == item.subtitle }?.let { picker ->
            picker.selected = !picker.selected
            update.value = picker to selectionChanged
        }
        if (filters) {
            // This runs even when no item matched.
            scheduler.enqueue(kAutoDismissMs) {
                dispatch.value = true
            }
        }
    }

    fun saveSelection(callback: ((List<String>?) -> Unit)?) {
        // Titles are matched back to language names, so a title with no equal name adds no code.
        val selectedLanguages = selections?.map { it.title } ?: emptyList()
        val selectedCodes =
            availableLanguages?.filter { selectedLanguages.contains(it.name) }?.map { it.code }
                ?: emptyList()
        if (selectedLanguages.isNotEmpty()) {
            if (filters) userData.saveCodes("key_filter_codes", selectedCodes, false) else userData.apply {
                // Codes a and b are stored as "a_b".
                setString(selectedCodes.joinToString("_"), "key_selections")
            }
            callback?.invoke(selectedCodes)
        } else {
            // An empty pick clears the stored filter codes in filter mode, otherwise key_selections.
            if (filters) userData.delete("key_filter_codes") else userData.setString("", "key_selections")
            callback?.invoke(null)
        }
    }
}
