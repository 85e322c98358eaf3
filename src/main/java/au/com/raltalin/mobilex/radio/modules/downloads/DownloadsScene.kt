/*
 * Scene contract that receives the list of MediaEntry downloads to display.
 */
package au.com.raltalin.mobilex.radio.modules.downloads

import au.com.raltalin.mobilex.radio.modules.common.Scene
import au.com.raltalin.mobilex.radio.repository.user.model.MediaEntry

interface DownloadsScene : Scene {

    fun showDownload(download: List<MediaEntry>)
}
