/*
 * Shows a Compose screen of language rows and passes every user action to an actor that Koin
 * injects with this fragment as its scene. Taps on the add row, a chosen row, the Next button and
 * popup cancel go to onItemSelect, onItemDelete, onRightButtonClick and onCancelClick. The actor
 * answers through the scene methods, which change two snapshot state holders, so Compose redraws
 * the screen. Popups open through PopupFragment.replace, and the new fragment becomes
 * PopupFragment's shared dialogListener.
 */
package au.com.raltalin.mobilex.radio.modules.languages

import android.os.Bundle
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.Fragment
import au.com.raltalin.mobilex.android.bundle
import au.com.raltalin.mobilex.foundation.components.foundation.toDimenRes
import au.com.raltalin.mobilex.foundation.components.foundation.toStringRes
import au.com.raltalin.mobilex.foundation.components.foundation.labelM100Secondary
import au.com.raltalin.mobilex.foundation.components.foundation.labelM200PrimaryActionMedium
import au.com.raltalin.mobilex.foundation.components.foundation.labelM200PrimaryMedium
import au.com.raltalin.mobilex.foundation.components.foundation.labelM200Secondary
import au.com.raltalin.mobilex.foundation.components.foundation.labelM650PrimaryBold
import au.com.raltalin.mobilex.foundation.components.foundation.UIWeight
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
import au.com.raltalin.mobilex.radio.modules.languagepicker.LanguagePickerFragment
import au.com.raltalin.mobilex.radio.modules.languages.model.LanguageItem
import au.com.raltalin.mobilex.radio.modules.recommend.RecommendFragment
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class LanguagesFragment @JvmOverloads constructor(
    bundle: Bundle? = null,
    private val layoutResId: Int = 0,
    val callback: ((selectedLanguages: List<String>) -> Unit)? = null,
) : NestedFragment<LanguagesActor>(bundle), LanguagesScene, PopupFragment.PopupDialogListener {

    override val layoutRes: Int get() = layoutResId
    /**
     * Passing this through parametersOf gives the actor its scene; the property is nullable, so
     * every call below uses ?. and does nothing if no actor is set.
     */
    override val actor: LanguagesActor? by inject<LanguagesActor> { parametersOf(this) }

// region Compose

    override val compose get() = true
    /**
     * A snapshot list, so showList and removeItem changing it triggers recomposition of
     * ComposableLangList; the positions given to removeItem index into this list.
     */
    private val langItems = mutableStateListOf<LanguageItem>()
    /**
     * Starts true and is set only by update; it drives both the Next button's enabled modifier and
     * the guard in its click handler.
     */
    private val enable = mutableStateOf(true)
    @Composable
    override fun ComposeScreen() {
        // remember keeps the same state object across recompositions; it is the field itself, so
        // writes from update are seen here.
        val enableState = remember { enable }

        val scrollPadding = R.dimen.spacing_16.toDimenRes
        // Bottom padding that keeps the column clear of the toolbar area; if the toolbar height
        // were 56dp and spacing_16 were 16dp, this would be 72dp.
        val solidSection = toolbarHeightDp() + scrollPadding

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = R.dimen.spacing_medium.toDimenRes, vertical = 0.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .padding(bottom = solidSection),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    modifier = Modifier
                        .padding(
                            vertical = R.dimen.spacing_12.toDimenRes,
                            horizontal = 0.dp
                        )
                        .fillMaxWidth(),
                    text = stringResource(R.string.language_preferences),
                    textAlign = TextAlign.Center,
                    style = labelM650PrimaryBold
                )

                Text(
                    modifier = Modifier
                        .padding(vertical = R.dimen.language_picker_caption_margin_top.toDimenRes, horizontal = 0.dp)
                        .fillMaxWidth()
                        .align(alignment = Alignment.Start),
                    text = R.string.prefer_to_listen.toStringRes,
                    style = labelM200Secondary,
                )

                // The weight lets the list take the height left between the captions and the Next
                // button, so the button stays at the bottom of the column.
                Column(
                    modifier = Modifier
                        .weight(UIWeight._100.float)
                        .padding(bottom = R.dimen.spacing_16.toDimenRes),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    ComposableLangList(langItems)
                }

                TextButton(
                    modifier = Modifier
                        .fillMaxWidth().enabled(enableState.value),
                    model = ButtonUIModel(
                        text = R.string.button_next.toStringRes,
                        textStyle = labelM200PrimaryActionMedium,
                        buttonStyle = ButtonStyle.Solid,
                        buttonDisplay = ButtonDisplay.Dark,
                        buttonSize = ButtonSize.Large
                    ),
                    onClick = {
                        if (enableState.value) {
                            actor?.onRightButtonClick()
                        }
                    }
                )
            }
        }
    }

    @Composable
    private fun ComposableLangList(list: SnapshotStateList<LanguageItem>) {

        LazyColumn {
            // A single lazy item holds every row plus the hint, so all rows are composed together
            // rather than one by one, and the hint always follows the last row.
            items(
                count = 1,
                contentType = { index ->  index}
            ) {
                list.forEach {
                    // isAdding picks both the icon and the action: an adding row asks the actor to
                    // select, and any other row asks it to delete.
                    if (it.isAdding) {
                        AddLanguage(it) { actor?.onItemSelect(it) }
                    } else {
                        SelectedLanguage(it) { actor?.onItemDelete(it) }
                    }
                }
                Text(
                    text = R.string.preferences_hint.toStringRes,
                    modifier = Modifier.padding(top = dimensionResource(R.dimen.spacing_8)),
                    fontSize = 20.sp,
                    style = labelM100Secondary,
                )
            }
        }
    }

// endregion
//region View
    override fun showList(items: List<LanguageItem>) {
        // Appends without clearing, so a second call adds the items after any already shown.
        langItems.addAll(items)
    }

    override fun removeItem(position: Int) {
        // Positions at or past the end are ignored; with three items, position 3 does nothing and
        // position 2 removes the last.
        if (position < langItems.size) {
            langItems.removeAt(position)
        }
    }

    override fun update(changed: Boolean) {
        // The flag passed in enables or disables Next directly.
        enable.value = changed
    }

    override fun showTitle(tutorial: Boolean) {

    }

    override fun showLanguagePicker(payload: Map<String, Any?>) {
        // The cast below throws ClassCastException if the picker does not implement
        // PopupDialogListener. The listener is held on PopupFragment, so whichever popup opened
        // last receives its callbacks.
        val fragment: Fragment = LanguagePickerFragment.newInstance(payload)
        PopupFragment.replace(parentFragmentManager, fragment)
        PopupFragment.dialogListener = fragment as PopupFragment.PopupDialogListener
    }

    override fun showRecommend() {
        val fragment: Fragment = RecommendFragment.newInstance()
        PopupFragment.replace(parentFragmentManager, fragment)
        // Same popup flow as the picker, but with no payload.
        PopupFragment.dialogListener = fragment as PopupFragment.PopupDialogListener
    }

    override fun discard() {
        // The actor calls this to close the screen.
        dismiss()
    }
//endregion

    override fun onPopupDialogDidTapCancel(): Boolean {
        // Cancel from the popup goes to the actor, and true is returned whatever the actor does.
        actor?.onCancelClick()
        return true
    }


    companion object {

        /**
         * A null payload gives a null bundle; the layout stays 0 and no callback is set.
         */
        fun newInstance(payload: Map<String, Any?>? = null) = LanguagesFragment(
            bundle = payload?.bundle
        )
    }
}

/**
 * The row that adds a language; a tap opens the picker.
 */
@Composable
internal fun AddLanguage(item: LanguageItem, onClick: () -> Unit) =
    LanguageRow(item, R.drawable.ic_add, onClick)

/**
 * A chosen language; a tap deletes it.
 */
@Composable
internal fun SelectedLanguage(item: LanguageItem, onClick: () -> Unit) =
    LanguageRow(item, R.drawable.ic_close_round, onClick)

/**
 * The whole row is clickable. weight(1f) on the text column pushes the icon to the end, and the
 * subtitle line is drawn only when subtitle is not null.
 */
@Composable
private fun LanguageRow(item: LanguageItem, icon: Int, onClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = R.dimen.spacing_12.toDimenRes),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(Modifier.weight(1f)) {
            Text(item.title, style = labelM200PrimaryMedium)
            item.subtitle?.let { Text(it, style = labelM200Secondary) }
        }
        ComposableImage(icon)
    }
}
