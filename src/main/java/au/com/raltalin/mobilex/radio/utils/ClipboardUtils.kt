package au.com.raltalin.mobilex.radio.utils

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import au.com.raltalin.mobilex.radio.R
import au.com.raltalin.mobilex.radio.modules.common.Alert
import au.com.raltalin.mobilex.radio.widgets.AlertBar

object ClipboardUtils {

    /**
     * Puts the text on the clipboard and tells the user so in an alert over the activity's
     * content; a null text copies nothing.
     */
    fun copyToClipboardAndShowAlert(activity: Activity, text: String?) {
        text ?: return
        activity.getSystemService(ClipboardManager::class.java)
            ?.setPrimaryClip(ClipData.newPlainText(activity.getString(R.string.app_name), text))
        AlertBar.Builder(activity.findViewById(android.R.id.content), Alert.Info)
            .setMessage(activity.getString(R.string.copied_to_clipboard))
            .build()
            .show()
    }
}
