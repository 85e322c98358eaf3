package au.com.raltalin.mobilex.messages

import au.com.raltalin.mobilex.foundation.utils.getAndroidContext
import au.com.raltalin.mobilex.logger.Logger
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging

/**
 * Each call returns a new FirebaseCloudMessages instance.
 */
fun cloudMessages(): CloudMessages = FirebaseCloudMessages()

/**
 * Topics through Firebase Cloud Messaging.
 */
class FirebaseCloudMessages : CloudMessages {

    /**
     * The token is logged, so a test message can be sent to this device.
     */
    override fun setToken(token: String) {
        Logger.i("Cloud messaging token: $token")
    }

    override fun subscribe(topic: String, completion: ((String?) -> Unit)?) =
        request(completion) { subscribeToTopic(topic) }

    override fun unsubscribe(topic: String, completion: ((String?) -> Unit)?) =
        request(completion) { unsubscribeFromTopic(topic) }

    private fun request(completion: ((String?) -> Unit)?, call: FirebaseMessaging.() -> Task<Void>) {
        try {
            // The default app is made on first use; without the app's Firebase settings this
            // throws, and the completion gets why.
            getAndroidContext()?.takeIf { FirebaseApp.getApps(it).isEmpty() }?.let { FirebaseApp.initializeApp(it) }
            FirebaseMessaging.getInstance().call().addOnCompleteListener { task ->
                completion?.invoke(if (task.isSuccessful) null else task.exception?.message ?: "Cancelled")
            }
        } catch (e: Exception) {
            Logger.w("Cloud messaging failed", e)
            completion?.invoke(e.message ?: e.toString())
        }
    }
}
