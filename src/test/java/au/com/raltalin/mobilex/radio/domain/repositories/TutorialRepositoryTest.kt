/*
 * Checks which tutorials TutorialRepository offers after syncTutorialKeys, going by the
 * KEY_NEW_USER flag in UserData.shared. With the flag untouched, all five tutorials are listed in
 * a fixed order; with it set to false, only the dark-mode one is.
 */
package au.com.raltalin.mobilex.radio.domain.repositories

import au.com.raltalin.mobilex.foundation.utils.ProxyApp
import au.com.raltalin.mobilex.radio.data.KEY_NEW_USER
import au.com.raltalin.mobilex.userdata.UserData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = ProxyApp::class)
class TutorialRepositoryTest {
    private val repository = TutorialRepository()

    @Test
    fun newUsersSeeEveryTutorialUntilTheyCompleteThem() {
        repository.syncTutorialKeys()
        assertEquals(listOf("Latest", "Live", "Podcast", "Dark-mode", "Recommend"), repository.loadTutorials().map { it.id })
        repository.completeTutorials()
        assertFalse(repository.shouldShowTutorials())
    }

    @Test
    fun existingUsersSeeOnlyDarkMode() {
        // The flag is set before syncTutorialKeys, so that the sync runs for an existing user.
        UserData.shared.setBool(false, KEY_NEW_USER)
        repository.syncTutorialKeys()
        assertEquals(listOf("Dark-mode"), repository.loadTutorials().map { it.id })
    }
}
