/*
 * A search field in a row, with a cancel label beside it. The typed text lives in local state
 * keyed on inputText, so a new inputText from the caller replaces what was typed, while other
 * recompositions keep it. expanded mirrors the field's focus, changes only on a real change, and
 * drives both onExpandedChange and the cancel label. The clear icon and the cancel label both
 * empty the text, but only cancel also drops focus and calls onCloseAction. The search action
 * never clears the text.
 */
package au.com.raltalin.mobilex.foundation.components.complex

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.ImeAction

import au.com.raltalin.mobilex.foundation.components.foundation.labelM300PrimaryRegular
import au.com.raltalin.mobilex.foundation.components.foundation.labelM300SecondaryActionMedium
import au.com.raltalin.mobilex.foundation.components.foundation.labelM300SecondaryRegular
import au.com.raltalin.mobilex.foundation.components.foundation.toColorRes
import au.com.raltalin.mobilex.foundation.components.foundation.toDimenRes
import au.com.raltalin.mobilex.foundation.components.foundation.toStringRes
import au.com.raltalin.mobilex.mobilexcomponent.R

/**
 * A one-line search field showing [placeholder] while empty and starting with [inputText]. The
 * keyboard's search action passes the text to [onActionSearchClick]. While the field has focus it
 * counts as expanded (reported to [onExpandedChange]) and shows [cancelLabel], which clears the
 * text, drops the focus and calls [onCloseAction].
 */
@Composable
fun SearchBox(
    modifier: Modifier = Modifier,
    placeholder: String,
    cancelLabel: String,
    inputText: String = "",
    onActionSearchClick: (String) -> Unit,
    onCloseAction: () -> Unit = {},
    onExpandedChange: (Boolean) -> Unit = {},
) {
    // Keyed by inputText: the same value keeps the user's edits, and a different value replaces
    // them. For example, if the caller switches from "" to "jazz", the text becomes "jazz".
    var text by remember(inputText) { mutableStateOf(inputText) }
    // Not keyed, so expanded survives a change of inputText.
    var expanded by remember { mutableStateOf(false) }
    // The focus manager is captured during composition so the cancel click can clear focus later.
    val focusManager = LocalFocusManager.current
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(R.dimen.spacing_12.toDimenRes),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the field whatever row width the cancel label leaves, so the field
        // shrinks when the label appears.
        TextField(
            value = text,
            onValueChange = { text = it },
            modifier = Modifier.weight(1f).onFocusChanged {
                // Only a change in focus updates expanded and is reported, so repeated focus
                // events with the same state don't call onExpandedChange again.
                if (it.isFocused != expanded) {
                    expanded = it.isFocused
                    onExpandedChange(expanded)
                }
            },
            textStyle = labelM300PrimaryRegular,
            placeholder = { Text(placeholder, style = labelM300SecondaryRegular) },
            leadingIcon = {
                Icon(painterResource(R.drawable.ic_search), R.string.content_description_search_icon.toStringRes)
            },
            trailingIcon = if (text.isEmpty()) null else {
                {
                    // The clear icon empties the text but keeps focus and expanded, and calls no
                    // callback. The icon disappears once the text is empty.
                    IconButton(onClick = { text = "" }) {
                        Icon(painterResource(R.drawable.ic_close_round), R.string.content_description_clear_text.toStringRes)
                    }
                }
            },
            singleLine = true,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            keyboardActions = KeyboardActions(onSearch = { onActionSearchClick(text) }),
            shape = RoundedCornerShape(R.dimen.corner_radius_button.toDimenRes),
            colors = TextFieldDefaults.colors(
                focusedContainerColor = R.color.secondaryBackground.toColorRes,
                unfocusedContainerColor = R.color.secondaryBackground.toColorRes,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
            ),
        )
        // The label, and the spacedBy gap before it, appear only while the field has focus.
        if (expanded) {
            Text(
                text = cancelLabel,
                style = labelM300SecondaryActionMedium.copy(color = R.color.themeColour.toColorRes),
                modifier = Modifier.clickable {
                    // The text is cleared first. Clearing focus then makes onFocusChanged set
                    // expanded to false and report it, and onCloseAction is called last.
                    text = ""
                    focusManager.clearFocus()
                    onCloseAction()
                },
            )
        }
    }
}
