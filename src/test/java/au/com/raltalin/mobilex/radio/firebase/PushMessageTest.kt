package au.com.raltalin.mobilex.radio.firebase

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.os.Looper
import androidx.core.os.bundleOf
import au.com.raltalin.mobilex.radio.deeplink.Deeplink
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A push message shows a notification whose tap opens the message's target. */
@RunWith(RobolectricTestRunner::class)
@Config(application = PushMessageTest.App::class)
class PushMessageTest {

    // AppDelegate, the app's launcher, is not in the build yet: this app stands in for it.
    class App : Application(), Deeplink.Launcher {
        val opened = mutableListOf<Pair<String, Map<String, Any?>>>()
        override fun showHome(payload: Map<String, Any?>) { opened += "home" to payload }
        override fun showProgram(payload: Map<String, Any?>) { opened += "program" to payload }
        override fun showWeb(payload: Map<String, Any?>) { opened += "web" to payload }
        override fun showRadio(payload: Map<String, Any?>) { opened += "radio" to payload }
    }

    @Test
    fun aTappedPushMessageOpensItsTarget() {
        val app = RuntimeEnvironment.getApplication() as App
        val service = Robolectric.buildService(CloudMessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage(bundleOf(
            "gcm.n.e" to "1",
            "gcm.n.title" to "New episode",
            "gcm.n.body" to "News Hour",
            "google.c.sender.id" to "s1",
            "param_uuid" to "p1"
        )))

        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("New episode", notification.extras.getString(Notification.EXTRA_TITLE))
        notification.contentIntent.send()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("program" to mapOf("google.c.sender.id" to "s1", "param_uuid" to "p1")), app.opened)

        // The other targets, and a payload that names none.
        Deeplink().interpret(mapOf("param_web_url" to "https://example.org", "param_uuid" to "p1"))
        Deeplink().interpret(mapOf("param_channel_id" to "c1"))
        Deeplink().interpret(mapOf("google.message_id" to "m1"))
        assertEquals(listOf("program", "web", "radio", "home"), app.opened.map { it.first })
    }
}
