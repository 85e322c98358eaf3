/*
 * Checks UserData's typed values, its observers, and that values persist across instances and stay
 * apart per suite. Writes go through the shared instance while an observer records each key with
 * its string value. Fresh instances then read the values back, delete one and clear them all.
 */
package au.com.raltalin.mobilex.userdata

import au.com.raltalin.mobilex.foundation.utils.ProxyApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = ProxyApp::class)
class UserDataTest {

    @Test
    fun valuesPersistAcrossInstancesAndNotifyObservers() {
        val changes = mutableListOf<String>()
        val observer = object : UserData.Observer {
            override fun onDataChange(userData: UserData, forKey: String) {
                // the value is written before observers are told
                changes += "$forKey=${userData.getString(forKey, "?")}"
            }
        }
        UserData.shared.apply {
            addObserver(observer)
            // Setters take the value first and the key second.
            setString("radio", "name")
            setInt(3, "count")
            setBool(true, "flag")
            setLong(7L, "long")
            assertEquals(true, setStringSync("qa", "env"))
            saveCodes("codes", listOf("en", "ar"), false)
            setString("", " ")
            removeObserver(observer)
            setString("gone", "name2")
        }
        // Only string values read back through getString, so the int, bool and long keys give the
        // default "?". The codes are stored joined by "_". Nothing is recorded after the observer
        // is removed.
        assertEquals(listOf("name=radio", "count=?", "flag=?", "long=?", "env=qa", "codes=en_ar"), changes)

        // a new instance on the same preferences reads what was saved
        val again = UserData()
        assertEquals("radio", again.getString("name"))
        assertEquals(3, again.getInt("count"))
        assertTrue(again.getBool("flag"))
        assertEquals(7L, again.getLong("long"))
        assertEquals(listOf("en", "ar"), again.languageCodes("codes"))
        // a value of another type reads as the default
        assertEquals(5, again.getInt("name", 5))
        assertEquals(emptyList<String>(), again.languageCodes("none"))
        // The write made after the observer was removed is still saved.
        assertEquals(setOf("name", "name2"), again.getEntries { it.startsWith("name") }.keys)

        again.delete("name")
        // The delete reaches the stored values, not only this instance.
        assertFalse(UserData().exists("name"))
        // another suite is kept apart
        assertFalse(UserData("other").exists("count"))
        again.clear()
        assertTrue(UserData().getEntries().isEmpty())
    }
}
