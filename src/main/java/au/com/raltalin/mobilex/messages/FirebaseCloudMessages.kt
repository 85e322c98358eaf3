package au.com.raltalin.mobilex.messages

/**
 * Each call returns a new FirebaseCloudMessages instance.
 */
fun cloudMessages(): CloudMessages = FirebaseCloudMessages()
