/*
 * Lets the base receiver dispatch media button intents first. Then, for any stop key event,
 * whether press or release, it asks the application's proxy to save playback status.
 */
package au.com.raltalin.mobilex.radio.media

import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import androidx.media.session.MediaButtonReceiver
import au.com.raltalin.mobilex.radio.app.AppDelegate
import au.com.raltalin.mobilex.radio.dependency.saveStatus

class MediaActionReceiver : MediaButtonReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)

        // Persist the playback status when a stop key event arrives.
        val event = intent?.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT) ?: return
        // Nothing is saved unless the application context is an AppDelegate.
        val app = context?.applicationContext as? AppDelegate ?: return
        if (event.keyCode != KeyEvent.KEYCODE_MEDIA_STOP) {
            return
        }

        app.appProxy?.saveStatus()
    }
}
