/*
 * Feeds a push message straight into CloudMessagingService and follows it to the screen stack. The
 * new token is logged, the message becomes a system notification on a fixed channel, and sending
 * that notification's content intent brings up MainActivity with ProgramActivity on top, carrying
 * the message's uuid. Host prepares the backend once for the class and the first-run state for the
 * test. Koin is stopped after each test so that the next one builds its own container.
 */
package au.com.raltalin.mobilex.radio.firebase

import android.app.Notification
import android.app.NotificationManager
import androidx.core.os.bundleOf
import au.com.raltalin.mobilex.radio.Host
import au.com.raltalin.mobilex.radio.app.AppDelegate
import au.com.raltalin.mobilex.radio.modules.common.Param
import au.com.raltalin.mobilex.radio.modules.main.MainActivity
import au.com.raltalin.mobilex.radio.modules.program.ProgramActivity
import com.google.firebase.messaging.RemoteMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

/** A push message shows a notification whose tap opens the message's target. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AppDelegate::class, qualifiers = "w411dp-h891dp")
class PushMessageTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() = Host.backend()
    }

    private val host = Host()

    @After
    fun stop() = stopKoin()

    /** With no screen of the app up, the tap opens the main screen and then the target over it. */
    @Test
    fun aTappedPushMessageOpensItsTarget() {
        host.firstRun()
        // create() runs the service's onCreate before the callbacks below are called on it.
        val service = Robolectric.buildService(CloudMessagingService::class.java).create().get()
        service.onNewToken("t1")
        assertTrue(ShadowLog.getLogsForTag("mobilex").any { it.msg == "Cloud messaging token: t1" })

        // The gcm.n keys are the notification fields RemoteMessage reads, while param_uuid rides
        // along as data and is read back as the Param.UUID extra of the opened screen.
        service.onMessageReceived(RemoteMessage(bundleOf(
            "gcm.n.e" to "1",
            "gcm.n.title" to "New episode",
            "gcm.n.body" to "News Hour",
            "param_uuid" to "arabic-news"
        )))
        val app = RuntimeEnvironment.getApplication()
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("New episode", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("notification_channel", notification.channelId)

        // Sending the PendingIntent acts as the user's tap, and settle lets the started activities
        // run before the stack is read.
        notification.contentIntent.send()
        host.settle()
        assertEquals(listOf(MainActivity::class.java, ProgramActivity::class.java), host.stack.map { it.get().javaClass })
        assertEquals("arabic-news", host.top.intent.getStringExtra(Param.UUID))
    }
}
