/*
 * Returns the application context as a deeplink launcher, else null.
 */
package au.com.raltalin.mobilex.radio.deeplink

import au.com.raltalin.mobilex.foundation.utils.getAndroidContext

public fun getLauncher(): Deeplink.Launcher? = (getAndroidContext()?.applicationContext as? Deeplink.Launcher)
