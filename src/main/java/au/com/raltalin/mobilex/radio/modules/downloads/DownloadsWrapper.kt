/*
 * Supplies the downloads stream. Reading downloads asks obtain for a Dispatch keyed "downloads",
 * whose setup lambda fetches media entries from UserRepository and sets each result on that
 * dispatch. UserRepository and Downloader are resolved lazily through Koin injection.
 */
package au.com.raltalin.mobilex.radio.modules.downloads

import au.com.raltalin.mobilex.radio.media.Downloader
import au.com.raltalin.mobilex.radio.modules.common.Wrapper
import au.com.raltalin.mobilex.radio.repository.user.UserRepository
import au.com.raltalin.mobilex.radio.repository.user.model.MediaEntry
import au.com.raltalin.mobilex.saw.pulse.Dispatch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DownloadsWrapper : Wrapper(), KoinComponent {

    val downloads: Dispatch<List<MediaEntry>>
        get() = obtain("downloads") { dispatch ->
            userRepository.getMedias { dispatch.setValue(it) }
        }

    private val userRepository by inject<UserRepository>()
    private val downloader by inject<Downloader>()
}
