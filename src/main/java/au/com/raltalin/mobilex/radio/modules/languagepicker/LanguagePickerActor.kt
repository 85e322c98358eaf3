package au.com.raltalin.mobilex.radio.modules.languagepicker

import au.com.raltalin.mobilex.analytics.model.AnalyticsScreen
import au.com.raltalin.mobilex.foundation.res.localised
import au.com.raltalin.mobilex.radio.analytics.Screen
import au.com.raltalin.mobilex.radio.modules.common.Actor
import au.com.raltalin.mobilex.radio.modules.common.ClickSource
import au.com.raltalin.mobilex.radio.modules.common.Param
import au.com.raltalin.mobilex.radio.modules.languagepicker.model.PickerItem
import kotlinx.serialization.json.Json

/**
 * The language picker. With [Param.FILTERS] it picks Explore's filters and closes itself after a
 * tick; otherwise it picks the user's languages and moves on to their list ("Next" in the
 * tutorial, "Done" elsewhere).
 */
class LanguagePickerActor(
    scene: LanguagePickerScene,
    private val wrapper: LanguagePickerWrapper?
) : Actor<LanguagePickerScene>(scene, wrapper) {

    private var shown: Set<String> = emptySet()
    private val filters get() = params[Param.FILTERS] == true

    override fun onLoad(params: Map<String, Any>) {
        super.onLoad(params)
        scene?.updateLanguagePickerHeader("prefer_to_listen".localised, filters, !filters)
        if (params[Param.IN_TUTORIAL] != true) scene?.updateButtonText("button_done".localised)
        scene?.showSpinner()
        wrapper?.getPickerItems(filters)?.observe(this) { (changed, items) ->
            scene?.hideSpinner()
            shown = items.ticked
            if (items.isEmpty()) scene?.showEmpty("generic_error_message".localised)
            else scene?.showItems(items, !filters, changed)
        }
        wrapper?.update?.observe(this) { (item, changed) -> scene?.updateSelection(item, changed) }
        // The tutorial hands over the page the picker is reported as.
        val screen = (params[Param.ANALYTICS_SCREEN_OVERRIDE] as? String)?.let { Json.decodeFromString<AnalyticsScreen>(it) }
        val tutorial = screen?.let { Screen.entries.firstOrNull { s -> s.name == it.screen } }
        if (tutorial != null) trackScreen(tutorial, screen.screenId, screen.dynamicId) else trackScreen(Screen.LanguagePicker)
    }

    /**
     * Ticks or unticks the item; as a filter picker, saves and closes shortly after.
     */
    fun onItemTick(item: PickerItem, callback: ((List<String>) -> Unit)?) {
        wrapper?.onItemTick(item)?.observe(this) { if (it) onDoneClick(callback) }
    }

    fun onDoneClick(callback: ((List<String>) -> Unit)?) {
        setClickSource(ClickSource.Title.Done)
        save(callback)
    }

    /**
     * "Yes" in the discard dialog: the ticked languages are kept after all.
     */
    fun onYesClick(callback: ((List<String>) -> Unit)?) {
        setClickSource(ClickSource.Title.Yes)
        save(callback)
    }

    fun onNoClick() {
        setClickSource(ClickSource.Title.No)
        scene?.dismiss()
    }

    fun onCloseClick() {
        if (isSelectionChanged()) scene?.showDiscardAlert() else scene?.dismiss()
    }

    /**
     * The pop-up's cancel with nothing changed; the pop-up closes itself.
     */
    fun onCancelClick() {
        setClickSource(ClickSource.Title.Close)
    }

    /**
     * True when the ticked languages differ from those ticked when the list was shown.
     */
    fun isSelectionChanged(): Boolean = wrapper?.selections.orEmpty().ticked != shown

    private fun save(callback: ((List<String>) -> Unit)?) {
        wrapper?.saveSelection { codes ->
            codes?.let { callback?.invoke(it) }
            if (filters) scene?.dismiss() else scene?.showLanguagePreferences()
        }
    }

    private val List<PickerItem>.ticked get() = filter { it.selected }.map { it.title }.toSet()
}
