package au.com.raltalin.mobilex.radio.composables

/**
 * Plain two-state visibility with no transitional state in between.
 */
enum class UiState { Hidden, Visible }
