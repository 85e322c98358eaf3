/*
 * Factory for the Firebase-backed AsyncStorage, using the non-dev bucket URL and the app-name
 * folder by default.
 */
package au.com.raltalin.mobilex.storage

fun asyncStorage(isDev: Boolean = false, bucket: String? = null): AsyncStorage = FirebaseStorage(isDev, bucket)
