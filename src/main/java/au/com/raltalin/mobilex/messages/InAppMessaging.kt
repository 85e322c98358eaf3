/*
 * Exposes an AppMessages backed by InAppMessages, so callers never name that class.
 */
package au.com.raltalin.mobilex.messages

fun appMessages(): AppMessages = InAppMessages()
