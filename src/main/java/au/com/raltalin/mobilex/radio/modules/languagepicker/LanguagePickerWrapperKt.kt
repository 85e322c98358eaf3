package au.com.raltalin.mobilex.radio.modules.languagepicker

/**
 * Delay in milliseconds before a filter-mode tick signals dismissal.
 */
internal const val kAutoDismissMs = 400L
