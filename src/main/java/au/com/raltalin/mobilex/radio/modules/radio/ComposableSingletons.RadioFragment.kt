/*
 * Three composable lazy-list item bodies, each emitting a vertical Spacer whose height comes from
 * a spacing dimension resource through toDimenRes.
 */
package au.com.raltalin.mobilex.radio.modules.radio

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import au.com.raltalin.mobilex.foundation.components.foundation.toDimenRes
import au.com.raltalin.mobilex.radio.R

/**
 * Uses spacing_24, unlike the other two lambdas, which both use spacing_16.
 */
internal val lambda_1: @Composable (LazyItemScope.() -> Unit) = {
    Spacer(Modifier.height(R.dimen.spacing_24.toDimenRes))
}
/**
 * The bodies of lambda_2 and lambda_3 are identical.
 */
internal val lambda_2: @Composable (LazyItemScope.() -> Unit) = {
    Spacer(Modifier.height(R.dimen.spacing_16.toDimenRes))
}
internal val lambda_3: @Composable (LazyItemScope.() -> Unit) = {
    Spacer(Modifier.height(R.dimen.spacing_16.toDimenRes))
}
