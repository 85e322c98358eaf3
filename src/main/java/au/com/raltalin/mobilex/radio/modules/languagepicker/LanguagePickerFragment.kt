/*
 * Shows a language picker in Compose inside a nested fragment, driven by an injected actor. The
 * actor calls the scene methods, which write into snapshot state holders and a snapshot list;
 * ComposeScreen reads those holders, so each write redraws the header, list, done button or
 * spinner. Taps on close, done, a row or the discard dialog go back to the actor, and several of
 * them pass along the optional callback. When the picker sits in a popup, a cancel tap first asks
 * the actor whether the selection changed, and if it did, a discard alert appears before the actor
 * hears of the cancel.
 */
package au.com.raltalin.mobilex.radio.modules.languagepicker

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.fragment.app.Fragment
import au.com.raltalin.mobilex.android.bundle
import au.com.raltalin.mobilex.foundation.components.foundation.UIWeight
import au.com.raltalin.mobilex.foundation.components.foundation.UiState
import au.com.raltalin.mobilex.foundation.components.foundation.CircularIndeterminateProgressBar
import au.com.raltalin.mobilex.foundation.components.foundation.toDimenRes
import au.com.raltalin.mobilex.foundation.components.foundation.toStringRes
import au.com.raltalin.mobilex.foundation.components.foundation.labelM200PrimaryActionMedium
import au.com.raltalin.mobilex.foundation.components.foundation.labelM200PrimaryMedium
import au.com.raltalin.mobilex.foundation.components.foundation.toColorRes
import au.com.raltalin.mobilex.foundation.components.foundation.labelM200Secondary
import au.com.raltalin.mobilex.foundation.components.foundation.labelM650PrimaryBold
import au.com.raltalin.mobilex.foundation.components.simple.ButtonDisplay
import au.com.raltalin.mobilex.foundation.components.simple.ButtonSize
import au.com.raltalin.mobilex.foundation.components.simple.ButtonStyle
import au.com.raltalin.mobilex.foundation.components.simple.ButtonUIModel
import au.com.raltalin.mobilex.foundation.components.simple.TextButton
import au.com.raltalin.mobilex.radio.R
import au.com.raltalin.mobilex.radio.composables.ComposableImage
import au.com.raltalin.mobilex.radio.composables.enabled
import au.com.raltalin.mobilex.radio.composables.toolbarHeightDp
import au.com.raltalin.mobilex.radio.modules.common.NestedFragment
import au.com.raltalin.mobilex.radio.modules.common.PopupFragment
import au.com.raltalin.mobilex.radio.modules.common.PopupFragment.PopupDialogListener
import au.com.raltalin.mobilex.radio.modules.languagepicker.model.PickerItem
import au.com.raltalin.mobilex.radio.modules.languages.LanguagesFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class LanguagePickerFragment @JvmOverloads constructor(
        bundle: Bundle? = null,
        @LayoutRes override val layoutRes: Int = 0,
        val callback: ((List<String>) -> Unit)? = null)
    : NestedFragment<LanguagePickerActor>(bundle), LanguagePickerScene, PopupDialogListener
{

    override val compose: Boolean = true
    // Koin resolves the actor lazily with this fragment as its parameter. Because the property is
    // nullable, every use goes through a safe call.
    override val actor: LanguagePickerActor? by inject { parametersOf(this) }

    // A snapshot list, so adding, removing or replacing an entry recomposes the rows that use it.
    private var langItems = mutableStateListOf<PickerItem>()
    // These holders start hidden, empty or false, and keep those values until the actor calls the
    // scene methods below.
    private val progressBar = mutableStateOf<UiState>(UiState.Hidden)

    private val caption = mutableStateOf("")
    private val title = mutableStateOf<UiState>(UiState.Hidden)
    private val close = mutableStateOf<UiState>(UiState.Hidden)
    private val doneStatus = mutableStateOf<UiState>(UiState.Hidden)
    // An empty value here makes the done button fall back to the button_next label.
    private val done = mutableStateOf("")
    private val enable = mutableStateOf(false)


    @Composable
    override fun ComposeScreen() {
        // remember returns the same holder created above, and the delegates read its value. A
        // write from a scene method therefore recomposes this screen.
        val progressBarState by remember { progressBar }
        val captionState by remember { caption }
        val titleState by remember { title }
        val closeState by remember { close }
        val doneStatusState by remember { doneStatus }
        val doneState by remember { done }
        val enableState by remember { enable }
        val bottomSpacing = R.dimen.spacing_16.toDimenRes
        val toolbarHeight = toolbarHeightDp()
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = R.dimen.spacing_medium.toDimenRes)
        ) {
            // The bottom padding reserves spacing_16 plus the toolbar height below the column's
            // content.
            Column(
                modifier = Modifier
                    .padding(
                        bottom = bottomSpacing + toolbarHeight
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            )
            {

                if(closeState == UiState.Visible) {
                    ComposableImage(
                        R.drawable.ic_close_round,
                        modifier = Modifier
                            .size(R.dimen.tool_bar_size.toDimenRes)
                            .align(Alignment.End)
                            .clickable(
                                onClick = {
                                    actor?.onCloseClick()
                                }
                            ))
                }

                if(titleState == UiState.Visible) {
                    Text(
                        text = stringResource(R.string.language_preferences),
                        modifier = Modifier
                            .padding(vertical = R.dimen.spacing_12.toDimenRes)
                            .fillMaxWidth(),
                        textAlign = TextAlign.Center,
                        style = labelM650PrimaryBold
                    )
                }

                // The caption is always laid out, even when its text is still empty.
                Text(
                    text = captionState,
                    modifier = Modifier
                        .padding(vertical = R.dimen.language_picker_caption_margin_top.toDimenRes)
                        .fillMaxWidth()
                        .align(Alignment.Start),
                    style = labelM200Secondary
                )
                // As the only weighted child, this column takes the height left over after the
                // header and button, so the lazy list scrolls inside that space.
                Column(
                    modifier = Modifier
                    .weight(UIWeight._100.float)
                    .padding(bottom = R.dimen.spacing_16.toDimenRes),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ){
                    ComposableLangList(langItems)
                }

                // The button appears only after showItems was called with manually set to true.
                if(doneStatusState == UiState.Visible)
                    // onClick checks enableState again, so a tap while the button is disabled does
                    // nothing.
                    TextButton(
                        modifier = Modifier.fillMaxWidth().enabled(enableState),
                        model = ButtonUIModel(
                            text = if(doneState.isEmpty()) R.string.button_next.toStringRes else doneState,
                            textStyle = labelM200PrimaryActionMedium,
                            buttonStyle = ButtonStyle.Solid,
                            buttonDisplay = ButtonDisplay.Dark,
                            buttonSize = ButtonSize.Large
                        ),
                        onClick = {
                            if(enableState)
                                actor?.onDoneClick(callback)
                        }
                    )
            }

            // Because it comes after the column inside the Box, the spinner is drawn on top of the
            // content.
            CircularIndeterminateProgressBar(
                progressBarState)
        }
    }

    @Composable
    private fun ComposableLangList(list: SnapshotStateList<PickerItem>){
        LazyColumn{
            // Rows are keyed by title, so titles must be unique within the list, since LazyColumn
            // rejects duplicate keys.
            items(list, key = { it.title }){ item ->
                ComposableLangListItem(item, this@LanguagePickerFragment)
            }
        }
    }

    // Turns the two hide flags into the states read by ComposeScreen. For example, passing true
    // and false gives a hidden title and a visible close icon.
    override fun updateLanguagePickerHeader(captionString: String, isTitleHidden: Boolean, isCloseButtonHidden: Boolean) {
        caption.value = captionString
        title.value = if (isTitleHidden) UiState.Hidden else UiState.Visible
        close.value = if (isCloseButtonHidden) UiState.Hidden else UiState.Visible
    }

    // Appends to whatever is already in the list. The done button's visibility follows manually,
    // and its enabled state follows isEnabled.
    override fun showItems(items: List<PickerItem>, manually: Boolean, isEnabled: Boolean) {
        langItems.addAll(items)
        doneStatus.value = if (manually) UiState.Visible else UiState.Hidden
        enable.value = isEnabled
    }

    // Swaps in a new empty list and leaves the header, button and spinner states as they are.
    override fun showEmpty(message: String, offline: Boolean) {
        langItems = mutableStateListOf()
    }

    // Matches on both title and subtitle. For a match at index 2, the entry is removed and a copy
    // is put back at index 2, so the order stays the same. With no match, only the enabled flag
    // changes.
    override fun updateSelection(item: PickerItem, changed: Boolean) {
        val index = langItems.indexOfFirst { it.title == item.title && it.subtitle == item.subtitle }
        if (index != -1){
            langItems.removeAt(index)
            // A copy: the wrapper ticks its item in place, and a row given the same instance again
            // is skipped.
            langItems.add(index, item.copy())
        }
        // Enables done exactly when the actor reports a change, even if no row matched.
        enable.value = changed
    }

    // Shows nothing when the fragment has no context. Because the dialog can't be cancelled, only
    // yes or no closes it, and yes passes the callback to the actor.
    override fun showDiscardAlert() {
        context?.let {
            MaterialAlertDialogBuilder(it)
                .setMessage(R.string.unsaved_languages_message)
                .setPositiveButton(R.string.button_yes) { _, _ ->
                    actor?.onYesClick(callback)
                }
                .setNegativeButton(R.string.button_no) { _, _ ->
                    actor?.onNoClick()
                }
                .setCancelable(false)
                .show()
        }
    }

    // Passing an empty string brings back the default next label.
    override fun updateButtonText(text: String) {
        done.value = text
    }

    // Shows the overlay spinner no matter what initially is.
    override fun showSpinner(initially: Boolean) {
        progressBar.value = UiState.Visible
    }

    override fun hideSpinner() {
        progressBar.value = UiState.Hidden
    }

    // Replaces the popup content with LanguagesFragment and makes that fragment the popup's dialog
    // listener, so later cancel taps go to it instead of this fragment.
    override fun showLanguagePreferences() {
        val fragment = LanguagesFragment.newInstance() as Fragment
        PopupFragment.replace(parentFragmentManager, fragment)
        PopupFragment.dialogListener = fragment as PopupDialogListener
    }

    // If the actor reports a changed selection, the alert is shown and false is returned, and the
    // yes or no buttons go on from there. Otherwise the actor gets onCancelClick and true is
    // returned.
    override fun onPopupDialogDidTapCancel(): Boolean {
        if (actor?.isSelectionChanged() == true) {
            showDiscardAlert()
            return false
        }
        actor?.onCancelClick()
        return true
    }

    companion object {

        /**
         * Builds the bundle from the payload. No callback is set, so done and yes pass null to the
         * actor.
         */
        fun newInstance(payload: Map<String, Any?>): LanguagePickerFragment = LanguagePickerFragment(payload.bundle)
    }
}

/**
 * One language, its name over its native name, in the theme colour with a tick when chosen; a tap
 * ticks or unticks it.
 */
@Composable
internal fun ComposableLangListItem(item: PickerItem, fragment: LanguagePickerFragment) {
    // A chosen row uses themeColour and an unchosen one uses tertiaryBackground. The same colour
    // tints the title, the subtitle and the icon.
    val colour = (if (item.selected) R.color.themeColour else R.color.tertiaryBackground).toColorRes
    // selectable marks the row's selected state for accessibility and sends each tap to the actor
    // together with the fragment's callback.
    Row(
        modifier = Modifier.fillMaxWidth().selectable(item.selected) { fragment.actor?.onItemTick(item, fragment.callback) }
            .padding(vertical = R.dimen.spacing_12.toDimenRes),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1 lets the text column fill the width and pushes the icon to the end of the row.
        Column(Modifier.weight(1f)) {
            Text(item.title, style = labelM200PrimaryMedium.copy(color = colour))
            // When the subtitle is null, the row shows only the title.
            item.subtitle?.let { Text(it, style = labelM200Secondary.copy(color = colour)) }
        }
        ComposableImage(if (item.selected) R.drawable.ic_check else R.drawable.ic_add, filter = ColorFilter.tint(colour))
    }
}
