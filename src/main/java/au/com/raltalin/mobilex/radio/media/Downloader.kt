package au.com.raltalin.mobilex.radio.media

import au.com.raltalin.mobilex.repo.model.audio.Episode

/**
 * Downloads episodes for offline listening. [request] answers whether the download was taken on;
 * callbacks hear of each finished download, its url or an error.
 */
interface Downloader {
    fun request(episode: Episode): Boolean
    fun addCallback(callback: Callback)
    fun cancel()

    interface Callback {
        fun onResponse(url: String, error: String?)
    }
}
