package au.com.raltalin.mobilex.radio.media

import au.com.raltalin.mobilex.player.MediaData

/**
 * The remote controls of the adapter's audio (notification, lock screen, headsets, cars): while a
 * live stream plays, they show the programme on air, which the adapter's now-playing gives, as the
 * media source's on-air item.
 */
class NowPlayingControls : RemoteControls, MediaAdapter.Observer {
    private var adapter: MediaAdapter? = null

    override fun attach(adapter: MediaAdapter) {
        this.adapter = adapter
        adapter.addObserver(this)
    }

    override fun detach(adapter: MediaAdapter) {
        adapter.removeObserver(this)
        this.adapter = null
    }

    override fun onUpdate(mediaData: MediaData, playing: Boolean, position: Long, duration: Long) {
        if (!mediaData.isLive) return
        val adapter = adapter ?: return
        adapter.getNowPlaying()?.let {
            adapter.saveOnAirMediaData(
                MediaData.Builder(mediaData.mediaUrl, mediaData.id).setTitle(it.title).setSubtitle(it.subtitle).addImage(it.iconUrl).build()
            )
        }
    }
}
