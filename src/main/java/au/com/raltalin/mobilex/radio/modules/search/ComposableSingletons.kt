/*
 * Declares lambda1, composable content for a lazy-list item that emits only a vertical spacer
 * whose height comes from the spacing_16 dimension resource.
 */
package au.com.raltalin.mobilex.radio.modules.search

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import au.com.raltalin.mobilex.foundation.components.foundation.toDimenRes
import au.com.raltalin.mobilex.radio.R

val lambda1: @Composable LazyItemScope.() -> Unit = {

    Spacer(modifier = Modifier.height(R.dimen.spacing_16.toDimenRes))
}
