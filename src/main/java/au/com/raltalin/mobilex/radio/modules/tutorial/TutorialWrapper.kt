/*
 * Holds the tutorials loaded from the repository and the ids the user has acted on, and answers
 * questions by page index. getTutorials must run first: until it does, the list is empty, so the
 * lookups return null or an empty id and the buttons show Done. Actioned ids live only in this
 * wrapper.
 */
package au.com.raltalin.mobilex.radio.modules.tutorial

import au.com.raltalin.mobilex.foundation.res.localised
import au.com.raltalin.mobilex.radio.domain.models.Tutorial
import au.com.raltalin.mobilex.radio.domain.models.TutorialAction
import au.com.raltalin.mobilex.radio.domain.repositories.TutorialRepository
import au.com.raltalin.mobilex.radio.modules.common.Wrapper
import au.com.raltalin.mobilex.radio.modules.tutorial.model.TutorialButtonsUiModel
import au.com.raltalin.mobilex.radio.modules.tutorial.model.TutorialUiModel
import au.com.raltalin.mobilex.radio.modules.tutorial.model.toUiModel
import au.com.raltalin.mobilex.saw.pulse.Dispatch
import org.koin.core.component.inject

/**
 * The tutorials not seen yet, page by page, and which of them the user has acted on.
 */
class TutorialWrapper : Wrapper() {

    private val repository: TutorialRepository? by inject()
    private var tutorials: List<Tutorial> = emptyList()
    /**
     * Holds ids, so acting twice on one page stores it once.
     */
    private val actioned = mutableSetOf<String>()

    fun getTutorials() = Dispatch<List<TutorialUiModel>>().also { dispatch ->
        tutorials = repository?.loadTutorials().orEmpty()
        dispatch.value = tutorials.map { it.toUiModel(true, it.id in actioned) }
    }

    /**
     * Back from the second page on; Next, or Done on the last page.
     */
    fun getNavigationButtons(index: Int) = Dispatch<TutorialButtonsUiModel?>().also {
        // With 3 tutorials, indexes 0 and 1 get Next and index 2 gets Done; the third argument is
        // true only at index 0.
        it.value = TutorialButtonsUiModel(
            "button_back".localised,
            (if (index + 1 < tutorials.size) "button_next" else "button_done").localised,
            index == 0,
            false
        )
    }

    fun getAction(index: Int): TutorialAction? = tutorials.getOrNull(index)?.action

    fun getScreenId(index: Int): String = tutorials.getOrNull(index)?.id.orEmpty()

    fun getScreenAnalyticsId(index: Int): String? = tutorials.getOrNull(index)?.analyticsId

    fun isTutorialActioned(index: Int) = tutorials.getOrNull(index)?.id in actioned

    fun actionTutorial(index: Int, completion: () -> Unit) {
        // An out-of-range index records nothing, but completion still runs.
        tutorials.getOrNull(index)?.let { actioned += it.id }
        completion()
    }

    fun completeTutorials() {
        repository?.completeTutorials()
    }
}
