package au.com.raltalin.mobilex.radio.utils

import android.app.Activity
import android.graphics.Point

object DisplayUtils {

    /**
     * The display's height in pixels less the system decorations (such as the navigation bar),
     * in the current rotation.
     */
    @Suppress("DEPRECATION")
    fun getUsableDisplayHeight(activity: Activity): Int =
        Point().also { activity.windowManager.defaultDisplay.getSize(it) }.y
}
