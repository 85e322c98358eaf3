package au.com.raltalin.mobilex.foundation.components.complex

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import au.com.raltalin.mobilex.foundation.components.foundation.labelM200Primary
import au.com.raltalin.mobilex.foundation.components.foundation.labelM300PrimaryBold
import au.com.raltalin.mobilex.foundation.components.foundation.toColorRes
import au.com.raltalin.mobilex.foundation.components.foundation.toDimenRes
import au.com.raltalin.mobilex.mobilexcomponent.R

/**
 * The placeholder for a section with nothing to show: [message] as a tile, centred in a bordered
 * box of a minimum height.
 */
@Composable
fun TileEmpty(message: TileUIModel) {
    val radius = R.dimen.tile_empty_corner_radius.toDimenRes
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = R.dimen.tile_empty_minimum_height.toDimenRes)
            .border(R.dimen.tile_empty_border_size.toDimenRes, R.color.divider.toColorRes, RoundedCornerShape(radius))
            .padding(R.dimen.spacing_16.toDimenRes),
        contentAlignment = Alignment.Center,
    ) {
        Tile(tileUIModelList = listOf(message))
    }
}

/**
 * A transcript line: the speaker's name, when known, over what was said.
 */
@Composable
fun TextRow(speaker: String?, text: String) {
    Column(verticalArrangement = Arrangement.spacedBy(R.dimen.spacing_4.toDimenRes)) {
        speaker?.let { Text(text = it, style = labelM300PrimaryBold) }
        Text(text = text, style = labelM200Primary)
    }
}

/**
 * One radio row per option, [selectedOption] checked. A tap on an option passes it to
 * [onSelect]; the caller moves the selection. A disabled tile greys its rows and ignores taps.
 */
@Composable
fun RadioButtonsTile(
    options: List<String>,
    enabled: Boolean = true,
    selectedOption: String?,
    onSelect: (String) -> Unit,
) {
    Column {
        options.forEachIndexed { index, option ->
            TileRow(
                title = option,
                controlType = TileControlType.Radio,
                selected = option == selectedOption,
                enabled = enabled,
                showDivider = index < options.lastIndex,
                onRadioChange = { onSelect(option) },
            )
        }
    }
}
