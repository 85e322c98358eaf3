package au.com.raltalin.mobilex.messages

/**
 * Each call returns a new InAppMessages instance.
 */
fun appMessages(): AppMessages = InAppMessages()

/**
 * Stand-in for Firebase In-App Messaging, which is not served: it shows no campaign messages.
 */
class InAppMessages : AppMessages
