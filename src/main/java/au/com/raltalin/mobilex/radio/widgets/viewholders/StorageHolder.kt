/*
 * Extends the settings row with a storage bar and a free-space label for external storage. Each
 * bind refreshes a lazily created StatFs and derives total, free and used sizes in megabytes from
 * it. The bar shows all used space as secondary progress and used space minus this app's cache as
 * primary progress.
 */
package au.com.raltalin.mobilex.radio.widgets.viewholders

import android.content.Context
import android.os.Environment
import android.os.StatFs
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import au.com.raltalin.mobilex.radio.R
import au.com.raltalin.mobilex.radio.modules.settings.SettingsAdapter
import au.com.raltalin.mobilex.radio.modules.settings.model.SettingItem
import au.com.raltalin.mobilex.radio.widgets.setTintColor
import au.com.raltalin.mobilex.radio.widgets.updateProgress
import java.io.File

class StorageHolder(itemView: View, callback: SettingsAdapter.ActionCallback?): SettingHolder(itemView, callback) {

    private val progressBar: ProgressBar? = itemView.findViewById<ProgressBar>(R.id.progress_bar)?.apply { setTintColor(
        R.color.tertiaryBackground,
        R.color.themeColour,
        R.color.secondaryLabel) }
    private val freeLabel: TextView? = itemView.findViewById(R.id.storage_free)

    override fun onSet(context: Context, value: SettingItem) {
        super.onSet(context, value)
        // The first access creates statFs through lazy, and restat then refreshes it, so every
        // bind reads current figures.
        statFs.restat(Environment.getExternalStorageDirectory().absolutePath)

        // With 64000 MB total and 16000 MB free, used is 48000 MB, giving 75%, and a 1000 MB app
        // cache makes primary progress 47000*100/64000 = 73.
        val usedPercent = (usedSize * 100 / totalSize).toInt()
        progressBar?.updateProgress((((usedSize - myUsedSize) * 100) / totalSize).toInt())
        progressBar?.secondaryProgress = usedPercent

        freeLabel?.text = context.getString(R.string.storage_free, getToGB(freeSize))
    }

    /**
     * Converts megabytes to gigabytes with two decimals in the default locale, so 16000 becomes
     * "15.63 GB".
     */
    private fun getToGB(sizeMb: Long): String = "${java.lang.String.format("%.2f", (sizeMb.toDouble() / 1024))} GB"
    private val statFs: StatFs by lazy { StatFs(Environment.getExternalStorageDirectory().absolutePath) }
    /**
     * Integer division truncates each size to whole megabytes.
     */
    private val totalSize: Long
        get() = (statFs.blockCountLong * statFs.blockSizeLong / 1024 / 1024)
    private val freeSize: Long
        get() = (statFs.availableBlocksLong * statFs.blockSizeLong / 1024 / 1024)
    private val myUsedSize: Long
        get() {
            val internal = getSize(itemView.context.cacheDir)
            val outside = itemView.context.externalCacheDir?.let { getSize(it) } ?: 0L
            val myCacheSize = (internal + outside)
            return myCacheSize / 1024 / 1024 }
    private val usedSize: Long
        get() = totalSize - freeSize

    /**
     * Sums only the lengths of the directory's direct children without walking nested folders, and
     * returns 0 when listFiles yields null.
     */
    private fun getSize(dir: File): Long = dir.listFiles()?.fold(0.0) { acc, file -> acc + file.length() }?.toLong() ?: 0
}
