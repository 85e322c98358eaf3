/*
 * Prepares app state behind the splash screen. On construction it syncs user data and applies the
 * user's theme, triggers a tutorial-key sync and a language prefetch, and requests the Adobe ECID
 * to store in user data. The screen then reads shouldShowTutorial, which answers at once, and
 * timeout, which posts true once after two seconds; onRelease discards the scheduler that runs the
 * timeout.
 */
package au.com.raltalin.mobilex.radio.modules.splash

import au.com.raltalin.mobilex.analytics.AdobeEcidProvider
import au.com.raltalin.mobilex.foundation.utils.Scheduler
import au.com.raltalin.mobilex.foundation.utils.TimeUnit
import au.com.raltalin.mobilex.logger.Logger
import au.com.raltalin.mobilex.radio.data.theme
import au.com.raltalin.mobilex.radio.domain.repositories.TutorialRepository
import au.com.raltalin.mobilex.radio.modules.common.Wrapper
import au.com.raltalin.mobilex.repo.repository.config.ConfigRepository
import au.com.raltalin.mobilex.saw.pulse.Dispatch
import org.koin.core.component.inject

class SplashWrapper : Wrapper() {

    private val configRepository: ConfigRepository by inject()
    private val ecidProvider: AdobeEcidProvider by inject()
    private val tutorialRepository: TutorialRepository by inject()
    /**
     * Created on first use, which is either reading timeout or onRelease.
     */
    private val scheduler by lazy { Scheduler() }

    init {
        userData.apply {
            syncInfo(this)
            applyUserTheme(theme)
        }

        tutorialRepository?.syncTutorialKeys()
        configRepository?.getLanguages {
            Logger.d("Languages: prefetch -> ${it?.size}")
        }

        loadAdobeEcid()
    }

    val shouldShowTutorial: Dispatch<Boolean>
        get() {
            val dispatch = Dispatch<Boolean>()
            // The value is set before the dispatch is returned, so it is ready as soon as it is
            // read; a null answer counts as false.
            dispatch.value = tutorialRepository?.shouldShowTutorials() ?: false
            return dispatch
        }

    val timeout: Dispatch<Boolean>
        get() = obtain("timeout") { dispatch ->
            scheduler.enqueue(TimeUnit.SECONDS.toMillis(2), true) {
                it.discard()
                dispatch.postValue(true)
            }
        }

    override fun onRelease() {
        super.onRelease()
        scheduler.discard()
    }

    private fun loadAdobeEcid() {
        ecidProvider?.getEcid { ecid ->
            if (ecid != null) {
                // Stored only when the provider returns an ECID, so a failed lookup leaves any
                // earlier stored value in place.
                userData.setString(ecid, "key_adobe_ecid")
            }
            ecid
        }
    }
}
