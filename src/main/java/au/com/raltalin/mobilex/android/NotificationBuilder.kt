package au.com.raltalin.mobilex.android

import android.annotation.SuppressLint
import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

/**
 * Builds a notification and posts it under id, so a later one with the same id replaces it.
 */
class NotificationBuilder(private val id: Int, private val context: Context) {

    private val manager = NotificationManagerCompat.from(context)
    private val builder = NotificationCompat.Builder(context, DEFAULT_CHANNEL)

    fun setTitle(title: String?) = apply { builder.setContentTitle(title) }

    fun setMessage(message: String?) = apply { builder.setContentText(message) }

    /** Sound and vibration only for the first post under this id, not for updates. */
    fun setOnlyOnce(onlyOnce: Boolean) = apply { builder.setOnlyAlertOnce(onlyOnce) }

    fun setAutoCancel(autoCancel: Boolean) = apply { builder.setAutoCancel(autoCancel) }

    fun setColor(@ColorInt color: Int) = apply { builder.setColor(color) }

    fun setSmallIcon(@DrawableRes icon: Int) = apply { builder.setSmallIcon(icon) }

    fun setVisibility(visibility: Int) = apply { builder.setVisibility(visibility) }

    /**
     * Posts to the channel of that name, made (or renamed) here; its id is the name's resource
     * entry name. Below Android O channels don't exist and only the id is kept.
     */
    fun setChannel(@StringRes name: Int, @StringRes description: Int) = apply {
        val channelId = context.resources.getResourceEntryName(name)
        manager.createNotificationChannel(
            NotificationChannelCompat.Builder(channelId, NotificationManagerCompat.IMPORTANCE_DEFAULT)
                .setName(context.getString(name))
                .setDescription(context.getString(description))
                .build()
        )
        builder.setChannelId(channelId)
    }

    fun setClickIntent(intent: PendingIntent) = apply { builder.setContentIntent(intent) }

    fun build(): Notification = builder.build()

    /** Without the notification permission the system drops it. */
    @SuppressLint("MissingPermission")
    fun notify(notification: Notification) {
        manager.notify(id, notification)
    }

    private companion object {
        const val DEFAULT_CHANNEL = "default"
    }
}
