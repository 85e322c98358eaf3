/*
 * Shows a Compose search screen. The actor is injected with this activity as a parameter. It
 * receives search, filter and podcast clicks, and it answers through the SearchScene methods,
 * which write into the mutable state fields below. ComposeScreen reads those fields, so each
 * update redraws the screen. While an error message is set, it replaces the filters and results;
 * showSections clears it.
 */
package au.com.raltalin.mobilex.radio.modules.search

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.Spacer

import au.com.raltalin.mobilex.foundation.components.complex.SearchBox
import au.com.raltalin.mobilex.foundation.components.foundation.toColorRes
import au.com.raltalin.mobilex.foundation.components.foundation.toDimenRes
import au.com.raltalin.mobilex.foundation.components.foundation.toStringRes
import au.com.raltalin.mobilex.foundation.components.foundation.labelM700PrimaryBold
import au.com.raltalin.mobilex.foundation.components.simple.SectionHeader
import au.com.raltalin.mobilex.radio.R
import au.com.raltalin.mobilex.radio.modules.common.BaseActivity
import au.com.raltalin.mobilex.radio.modules.common.RenderEmpty
import au.com.raltalin.mobilex.radio.modules.common.RenderFilters
import au.com.raltalin.mobilex.radio.modules.common.RenderPodcastItem
import au.com.raltalin.mobilex.radio.modules.common.models.FilterUiModel
import au.com.raltalin.mobilex.radio.modules.search.model.SearchUiModel

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class SearchActivity : BaseActivity<SearchActor>(), SearchScene {

    override val layoutRes: Int = 0

    override val compose: Boolean = true

    /**
     * Koin resolves this lazily on first access and passes this activity as a parameter. The
     * property is nullable, so every UI callback calls it through a safe call.
     */
    override val actor: SearchActor? by inject<SearchActor> { parametersOf(this) }

    private val filtersState = mutableStateOf(emptyList<FilterUiModel>())
    /**
     * Position in filtersState of the chip shown as selected. It stays valid because showFilters
     * sets it in the same call that replaces the list.
     */
    private val selectedFilterIndex = mutableIntStateOf(0)
    private val searchUiModelsState = mutableStateOf(emptyList<SearchUiModel>())
    /**
     * A blank value means there is no error. showEmpty sets it and showSections clears it.
     */
    private val errorMessage = mutableStateOf("")
    /**
     * Holds the keyword pushed by showInfo. Text typed into SearchBox goes to onSearch and is
     * never written back here.
     */
    private val inputText = mutableStateOf("")

    @Composable
    override fun ComposeScreen() {
        // Reading the state values inside the composable subscribes it to recomposition when any
        // scene method changes them.
        val filters = filtersState.value
        val sectionUiModels = searchUiModelsState.value

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            SearchBox(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(R.dimen.spacing_16.toDimenRes),
                placeholder = R.string.search_hint.toStringRes,
                inputText = inputText.value,
                cancelLabel = R.string.button_cancel.toStringRes,
                onActionSearchClick = { actor?.onSearch(it) },
                onCloseAction = { }
            )

            // The check uses isNotBlank, so a message of only whitespace still shows the filters
            // and results.
            if (errorMessage.value.isNotBlank()) {
                RenderEmpty(errorMessage.value)
            } else {
                Box(
                    modifier = Modifier.padding(
                        horizontal = R.dimen.spacing_16.toDimenRes,
                        vertical = R.dimen.spacing_8.toDimenRes
                    ), contentAlignment = Alignment.TopStart
                ) {
                    RenderFilters(
                        filters,
                        { filter -> actor?.onFilterClick(filter) },
                        selectedIndex = selectedFilterIndex.intValue
                    )
                }

                LazyColumn(
                    modifier = Modifier
                        .fillMaxHeight()
                        .padding(horizontal = R.dimen.spacing_16.toDimenRes)
                ) {
                    // For each section this emits an optional header, then one item per entry.
                    // Headers are keyed by section index; entry items have no key.
                    sectionUiModels.forEachIndexed { index, uiModel ->
                        uiModel.title?.takeIf { it.isNotBlank() }?.let { title ->
                            item(key = "section_header_$index") {
                                Spacer(modifier = Modifier.height(R.dimen.spacing_24.toDimenRes))
                                SectionHeader(
                                    title = title,
                                    textStyle = labelM700PrimaryBold,
                                    titleColor = R.color.secondaryLabel.toColorRes,
                                    allCaps = true
                                )
                            }
                        }

                        item { }

                        // A null entry list shows as nothing. The section index and the entry's
                        // position within its section are both passed to onPodcastClick, for
                        // example the second podcast of the first section gives 0 and 1.
                        itemsIndexed(uiModel.entries.orEmpty()) { entryIndex, entry ->
                            RenderPodcastItem(
                                entry,
                                { actor?.onPodcastClick(entry, index, entryIndex) }
                            )
                            Spacer(modifier = Modifier.height(R.dimen.spacing_8.toDimenRes))
                        }
                    }
                }
            }
        }
    }

    /**
     * The error is cleared first so that results arriving after showEmpty become visible again.
     */
    override fun showSections(uiModels: List<SearchUiModel>) {
        errorMessage.value = ""
        searchUiModelsState.value = uiModels
    }

    override fun showInfo(keyword: String) {
        inputText.value = keyword
    }

    override fun showFilters(uiModels: List<FilterUiModel>) {
        filtersState.value = uiModels
        // indexOfFirst gives -1 when no filter is selected, and the index is raised to 0. For
        // example, three unselected filters select the first one; an empty list also yields 0.
        selectedFilterIndex.intValue = uiModels.indexOfFirst { it.selected }.coerceAtLeast(0)
    }

    /**
     * The local error is set before delegating, so the composable swaps to RenderEmpty whatever
     * the base class does with the message.
     */
    override fun showEmpty(message: String, offline: Boolean) {
        errorMessage.value = message
        super.showEmpty(message, offline)
    }
}
