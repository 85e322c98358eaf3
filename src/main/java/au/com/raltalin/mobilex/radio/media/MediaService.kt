/*
 * An audio service whose media source is fetched from the Koin scope once, under a lock, on first
 * use.
 */
package au.com.raltalin.mobilex.radio.media

import au.com.raltalin.mobilex.player.audio.AudioService
import org.koin.android.ext.android.getKoinScope

open class MediaService : AudioService() {
    override val mediaSource: MediaSource by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get<MediaSource>()
    }
}
