/*
 * Drives the downloads screen. On load it sets the localised title, then observes the wrapper's
 * downloads list. It shows the entries when the list has any, and shows the empty state with the
 * localised generic_error_message text when the list is null or empty.
 */
package au.com.raltalin.mobilex.radio.modules.downloads

import au.com.raltalin.mobilex.foundation.res.localised
import au.com.raltalin.mobilex.radio.modules.common.Actor

class DownloadsActor(scene: DownloadsScene, private val wrapper: DownloadsWrapper?) : Actor<DownloadsScene>(scene, wrapper) {

    constructor(scene: DownloadsScene) : this(scene, DownloadsWrapper())

    override fun onLoad(params: Map<String, Any>) {
        super.onLoad(params)
        scene?.showTitle("my_downloads".localised)
        wrapper?.downloads?.observe(this) { downloads ->
            if (!downloads.isNullOrEmpty()) {
                scene?.showDownload(downloads)
            } else {
                scene?.showEmpty("generic_error_message".localised)
            }
        }
    }
}
