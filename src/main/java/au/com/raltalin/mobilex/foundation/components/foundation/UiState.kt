/*
 * Two-state flag saying whether a piece of UI is hidden or visible.
 */
package au.com.raltalin.mobilex.foundation.components.foundation

enum class UiState { Hidden, Visible }
