package au.com.raltalin.mobilex.settings

import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDelegate
import au.com.raltalin.mobilex.foundation.utils.getAndroidContext

enum class Permit {
    Initial,
    Allowed,
    Denied
}

/**
 * Default follows the system's dark mode.
 */
enum class UiTheme {
    Default,
    Dark,
    Light
}

/**
 * The platform's side of the settings, handed to AppProxy.setup.
 */
interface OsDelegate : Settings

/**
 * The theme and dark mode the app runs with now.
 */
object OsSettings {
    /**
     * The app's night mode as a theme; null while none is set.
     */
    val uiTheme: UiTheme?
        get() = when (AppCompatDelegate.getDefaultNightMode()) {
            AppCompatDelegate.MODE_NIGHT_YES -> UiTheme.Dark
            AppCompatDelegate.MODE_NIGHT_NO -> UiTheme.Light
            AppCompatDelegate.MODE_NIGHT_UNSPECIFIED -> null
            else -> UiTheme.Default
        }

    /**
     * True while the app's configuration is in night mode.
     */
    val darkMode: Boolean
        get() = getAndroidContext()?.resources?.configuration?.let {
            it.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
        } ?: false
}
