/*
 * Holds one option row's icon, label, tap action and optional selection state.
 */
package au.com.raltalin.mobilex.radio.widgets

data class Option(
  val drawableRes: Int,
  val text: String?,
  val action: ((position: Int) -> Unit)? = null,
  var selected: Boolean? = null
)
