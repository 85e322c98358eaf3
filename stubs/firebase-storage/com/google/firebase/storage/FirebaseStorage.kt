// Stand-in for Firebase Storage (com.google.firebase:firebase-storage is not served): the members
// the app calls, reading a bucket's files from a local folder instead of the cloud.
package com.google.firebase.storage

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import java.io.File
import java.io.IOException
import java.net.URI
import java.util.concurrent.Executors

/**
 * A bucket, e.g. "gs://name", kept in the folder "name" under the system property
 * "firebase.storage.root", or else under the temporary folder's "firebase-storage".
 */
class FirebaseStorage private constructor(private val folder: File) {

    companion object {
        fun getInstance(url: String): FirebaseStorage {
            val root = System.getProperty("firebase.storage.root")?.let(::File)
                ?: File(System.getProperty("java.io.tmpdir"), "firebase-storage")
            return FirebaseStorage(File(root, URI(url).host ?: url))
        }
    }

    val reference: StorageReference get() = StorageReference(folder, "")
}

class StorageReference internal constructor(private val folder: File, private val path: String) {

    private companion object {
        val executor = Executors.newSingleThreadExecutor { Thread(it, "storage").apply { isDaemon = true } }
    }

    fun child(pathString: String) = StorageReference(folder, "$path/${pathString.trim('/')}")

    /**
     * Reads the file off the main thread; fails when it is missing or larger than [maxDownloadSizeBytes].
     */
    fun getBytes(maxDownloadSizeBytes: Long): Task<ByteArray> = TaskCompletionSource<ByteArray>().also { source ->
        executor.execute {
            val file = File(folder, path)
            runCatching {
                if (file.length() > maxDownloadSizeBytes) throw IOException("$path exceeds $maxDownloadSizeBytes bytes")
                file.readBytes()
            }.fold(source::setResult) { source.setException(it as? Exception ?: IOException(it)) }
        }
    }.task
}
