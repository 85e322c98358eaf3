package au.com.raltalin.mobilex.radio.modules.settings

internal const val ACTIVATION_STEP_ZERO = 0

/**
 * With ACTIVATION_THRESHOLD_MAX this spans 1 to 3, leaving out ACTIVATION_STEP_ZERO.
 */
internal const val ACTIVATION_THRESHOLD_MIN = 1

internal const val ACTIVATION_THRESHOLD_MAX = 3
