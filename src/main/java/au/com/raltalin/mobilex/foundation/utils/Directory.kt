package au.com.raltalin.mobilex.foundation.utils

import java.io.File

/**
 * A folder named [name] in the app's external cache folder, or in its internal cache folder when
 * there is no external storage. It is made on the first write.
 */
class Directory(private val name: String) {

    private val folder: File?
        get() = getAndroidContext()?.let { File(it.externalCacheDir ?: it.cacheDir, name) }

    /**
     * The names of the files in the folder; null when it does not exist yet.
     */
    fun listFiles(): List<String>? = folder?.list()?.toList()

    /**
     * The file's text, or null when it does not exist or cannot be read.
     */
    fun readString(name: String): String? =
        runCatching { folder?.let { File(it, name) }?.takeIf { it.isFile }?.readText() }.getOrNull()

    /**
     * Replaces the file's text; false when it cannot be written.
     */
    fun writeString(name: String, content: String): Boolean = folder?.let {
        runCatching { it.mkdirs(); File(it, name).writeText(content) }.isSuccess
    } ?: false
}
