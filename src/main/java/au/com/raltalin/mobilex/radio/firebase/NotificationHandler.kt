package au.com.raltalin.mobilex.radio.firebase

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import au.com.raltalin.mobilex.android.getParams
import au.com.raltalin.mobilex.radio.R
import au.com.raltalin.mobilex.radio.deeplink.Deeplink

/**
 * Receives the tap on a push notification and opens the message's target.
 */
class NotificationHandler : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != context.getString(R.string.action_notification_click)) return
        Deeplink().interpret(intent.getParams())
    }
}
