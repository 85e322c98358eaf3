package au.com.raltalin.mobilex.radio.modules.common

import androidx.appcompat.app.AppCompatDelegate
import au.com.raltalin.mobilex.analytics.Analytics
import au.com.raltalin.mobilex.foundation.utils.AppProxy
import au.com.raltalin.mobilex.player.cast.CastDelegate
import au.com.raltalin.mobilex.radio.analytics.AppAnalytics
import au.com.raltalin.mobilex.radio.data.KEY_PUSH_STATUS
import au.com.raltalin.mobilex.radio.repository.user.UserRepository
import au.com.raltalin.mobilex.repo.model.audio.Episode
import au.com.raltalin.mobilex.saw.pulse.Dispatch
import au.com.raltalin.mobilex.settings.Permit
import au.com.raltalin.mobilex.settings.UiTheme
import au.com.raltalin.mobilex.settings.advertsStatus
import au.com.raltalin.mobilex.settings.notificationStatus
import au.com.raltalin.mobilex.userdata.UserData
import kotlinx.serialization.builtins.ListSerializer
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The data side of a screen, kept in the scene's ViewModel so it outlives a configuration change.
 * It hands its actor Dispatch streams; resume and suspend follow the scene being started and
 * stopped, onRelease runs when the scene is gone for good (the ViewModel closes it).
 */
abstract class Wrapper : KoinComponent, AutoCloseable {

    private val dispatches = mutableMapOf<String, Dispatch<*>>()
    private val castDelegate: CastDelegate by inject()

    val userData: UserData get() = UserData.shared

    /**
     * True while a cast session is connected or connecting, so the player opens in cast mode.
     */
    val isCasting: Boolean get() = castDelegate.run { connected || connecting }

    /**
     * The dispatch kept under [key], made on first use; [block] runs with it on every call.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> obtain(key: String, block: ((Dispatch<T>) -> Unit)? = null): Dispatch<T> =
        (dispatches.getOrPut(key) { Dispatch<T>() } as Dispatch<T>).also { block?.invoke(it) }

    open fun resume() {}

    open fun suspend() {}

    open fun onRelease() {}

    override fun close() = onRelease()

    /**
     * Stores what the platform allows: the push status under KEY_PUSH_STATUS, and whether
     * analytics may send the device identifiers.
     */
    fun syncInfo(userData: UserData) {
        val delegate = AppProxy.shared.delegate ?: return
        delegate.notificationStatus { userData.setString(it.name, KEY_PUSH_STATUS) }
        delegate.advertsStatus { _, permit ->
            (Analytics.shared as? AppAnalytics)?.updateTracking(permit == Permit.Allowed)
        }
    }

    /**
     * Default follows the system's dark mode.
     */
    fun applyUserTheme(theme: UiTheme) = AppCompatDelegate.setDefaultNightMode(
        when (theme) {
            UiTheme.Default -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
            UiTheme.Dark -> AppCompatDelegate.MODE_NIGHT_YES
            UiTheme.Light -> AppCompatDelegate.MODE_NIGHT_NO
        }
    )

    /**
     * The episodes a list screen stored with setTracks for the episode pop-up it opens.
     */
    fun getTracks(repository: UserRepository): Dispatch<List<Episode>> = Dispatch<List<Episode>>().also { dispatch ->
        repository.getCache(kTracks, ListSerializer(Episode.serializer())) { dispatch.postValue(it) }
    }

    protected fun setTracks(repository: UserRepository, episodes: List<Episode>) =
        repository.setCache(kTracks, episodes, ListSerializer(Episode.serializer()))

    private companion object {
        const val kTracks = "episode_tracks"
    }
}
