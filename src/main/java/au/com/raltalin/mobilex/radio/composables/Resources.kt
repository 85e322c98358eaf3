package au.com.raltalin.mobilex.radio.composables

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource

/**
 * Each getter reads the Int as a resource id and works only inside composition.
 */
val Int.toDimenRes
    @Composable get() = dimensionResource(id = this)

val Int.toColorRes
    @Composable get() = colorResource(id = this)

val Int.toStringRes
    @Composable get() = stringResource(id = this)

/**
 * Reads the Int as pixels and converts to sp through the current density and font scale.
 */
val Int.toSp
    @Composable get() = with(LocalDensity.current) { this@toSp.toSp() }
