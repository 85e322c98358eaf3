package au.com.raltalin.mobilex.radio.modules.tracks

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import au.com.raltalin.mobilex.foundation.components.foundation.toDimenRes
import au.com.raltalin.mobilex.radio.R

/**
 * Shared composable lambdas used by the tracks screen.
 */
object ComposableSingletonsTracksActivityKt {
  /**
   * Lazy list item that adds a small vertical spacer.
   */
  internal val lambda1: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier=Modifier.size(size = R.dimen.spacing_8.toDimenRes))
  }
}
