/*
 * Turns incoming push messages that carry a notification part into a local notification, and hands
 * refreshed registration tokens to the injected CloudMessages. Tapping the notification sends a
 * broadcast to NotificationHandler with the click action, the sender id and every data pair of the
 * message as parameters. The handler therefore sees the keys the sender supplied.
 */
package au.com.raltalin.mobilex.radio.firebase

import android.app.PendingIntent
import android.content.Intent
import androidx.core.app.NotificationCompat
import au.com.raltalin.mobilex.android.NotificationBuilder
import au.com.raltalin.mobilex.android.getColour
import au.com.raltalin.mobilex.android.putParams
import au.com.raltalin.mobilex.foundation.utils.currentMillis
import au.com.raltalin.mobilex.messages.CloudMessages
import au.com.raltalin.mobilex.radio.R
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.koin.android.ext.android.inject

class CloudMessagingService : FirebaseMessagingService() {
    /**
     * When this resolves to null, new tokens are dropped.
     */
    private val cloudMessages: CloudMessages? by inject()

    override fun onNewToken(token: String) {
        cloudMessages?.setToken(token)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        // Data-only messages have no notification part, so nothing is shown for them.
        remoteMessage.notification?.let { notification ->
            val context = this
            NotificationBuilder(MESSAGING_NOTIFICATION, context).apply {
                setTitle(notification.title)
                setMessage(notification.body)
                setOnlyOnce(true)
                setAutoCancel(true)
                setColor(context.getColour(R.color.notificationTint))
                setSmallIcon(R.drawable.ic_notification)
                setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                setChannel(R.string.notification_channel, R.string.notification_channel_description)

                val intent = Intent(context, NotificationHandler::class.java).apply {
                    action = getString(R.string.action_notification_click)
                }
                intent.putParams(hashMapOf<String, Any>().apply {
                    // The sender id is put in first, so a data entry with the same key replaces
                    // it.
                    put(ANDROID_SENDER_ID, remoteMessage.senderId.orEmpty())
                    putAll(remoteMessage.data)
                })
                // Request code derived from the current time in seconds
                setClickIntent(PendingIntent.getBroadcast(
                    context,
                    (currentMillis / 1000).toInt(),
                    intent,
                    getImmutableFlags(PendingIntent.FLAG_UPDATE_CURRENT)))
            }.let { builder -> builder.notify(builder.build()) }
        }
    }

    /**
     * Adds FLAG_IMMUTABLE so the receiver of the pending intent cannot change its extras. For
     * example, FLAG_UPDATE_CURRENT becomes both flags combined.
     */
    private fun getImmutableFlags(flags: Int): Int {
        return flags or PendingIntent.FLAG_IMMUTABLE
    }
}

/**
 * Parameter key for the sender id handed to NotificationHandler.
 */
private const val ANDROID_SENDER_ID = "google.c.sender.id"

/**
 * Notification id shared by every message notification built here.
 */
private const val MESSAGING_NOTIFICATION = 46144
