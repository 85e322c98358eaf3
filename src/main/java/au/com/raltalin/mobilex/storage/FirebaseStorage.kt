/*
 * Fetches a remote text file from Firebase Cloud Storage and passes it to a callback as a UTF-8
 * string. The constructor first initializes Firebase from the Android context, then gets a storage
 * instance for the bucket URL chosen by the dev flag. Each read resolves the folder plus the path
 * under the root reference.
 */
package au.com.raltalin.mobilex.storage

import au.com.raltalin.mobilex.foundation.utils.Manifest
import au.com.raltalin.mobilex.foundation.utils.getAndroidContext
import au.com.raltalin.mobilex.logger.Logger
import com.google.firebase.FirebaseApp
import com.google.firebase.storage.StorageReference

class FirebaseStorage(isDev: Boolean, bucket: String?): AsyncStorage {

    private val hostUrl: String by lazy {
        if (isDev) "gs://mobile-dev.example" else "gs://YOUR_FIREBASE_PROJECT_ID.appspot.com"
    }

    private val folderName: String by lazy {
        // A null or blank bucket yields a folder named from the app name's last word, so "My App"
        // gives "sbs-app".
        bucket.takeIf { !it.isNullOrBlank() } ?: "sbs-${Manifest.appName.split(" ").last().lowercase()}"
    }

    private val firebaseStorage: com.google.firebase.storage.FirebaseStorage?

    init {
        getAndroidContext()?.let { FirebaseApp.initializeApp(it) }
        firebaseStorage = com.google.firebase.storage.FirebaseStorage.getInstance(hostUrl)
    }

    private val reference: StorageReference?
        get() = firebaseStorage?.reference

    override fun getString(bufferSize: Long, path: String, completion: (String?) -> Unit) {
        reference?.run {
            // No separator is added between the parts, so folder "sbs-app" and path "/a.txt" give
            // "sbs-app/a.txt".
            child(folderName + path).getBytes(bufferSize)
                .addOnSuccessListener { bytes ->
                    completion(bytes.toString(Charsets.UTF_8))
                }
                .addOnFailureListener { e ->
                    Logger.e(e)
                    // Failure and cancellation both report null to the caller.
                    completion(null)
                }
                .addOnCanceledListener {
                    completion(null)
                }
        }
    }
}
