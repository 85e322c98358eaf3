package au.com.raltalin.mobilex.foundation.components.foundation

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * Each getter reads the Int as a resource id and works only inside composition.
 */
val Int.toDimenRes: Dp
    @Composable get() = dimensionResource(id = this)

val Int.toColorRes: Color
    @Composable get() = colorResource(id = this)

val Int.toStringRes: String
    @Composable get() = stringResource(id = this)

/**
 * Reads the Int as pixels and converts to sp through the current density and font scale.
 */
val Int.toSp
    @Composable get() = with(LocalDensity.current) { this@toSp.toSp() }

/**
 * The dp number as sp, so a font size held in a dimen follows the user's font scale.
 */
val Dp.sp: TextUnit get() = value.sp
