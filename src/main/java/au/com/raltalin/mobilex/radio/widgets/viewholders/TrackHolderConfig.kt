/*
 * Styling flags that TrackHolder reads on every bind for card margins and colour.
 */
package au.com.raltalin.mobilex.radio.widgets.viewholders

data class TrackHolderConfig(val revertColor: Boolean, val showMargins: Boolean)
