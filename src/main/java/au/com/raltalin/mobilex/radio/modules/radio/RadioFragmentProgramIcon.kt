/*
 * Shows the on-air program's artwork with Coil's AsyncImage, loading iconUrl and using the program
 * title as the accessibility description.
 */
package au.com.raltalin.mobilex.radio.modules.radio

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource

import au.com.raltalin.mobilex.radio.R
import au.com.raltalin.mobilex.radio.modules.common.models.OnAirItem

import coil.compose.AsyncImage

// Program artwork of the on-air item, with the fallback image while loading or on failure.
internal class RadioFragmentProgramIcon(
    private val onAirItem: OnAirItem
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Filling the parent with Crop scaling makes the parent set the icon's size, and any image
        // overflow is trimmed rather than letterboxed.
        AsyncImage(
            model = onAirItem.iconUrl,
            contentDescription = onAirItem.title,
            modifier = Modifier.fillMaxSize(),
            placeholder = painterResource(id = R.drawable.ic_fallback_program),
            error = painterResource(id = R.drawable.ic_fallback_program),
            contentScale = ContentScale.Crop
        )
    }
}
