/*
 * Exercises three widgets on a plain AppCompatActivity: the pull-to-refresh layer switcher, the
 * copy-to-clipboard alert and the action sheet dialog. Each test drives the widget directly and
 * idles the main looper so posted work runs. It then reads back the visible texts, the clipboard
 * or the fragment manager.
 */
package au.com.raltalin.mobilex.radio.widgets

import android.content.ClipboardManager
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import au.com.raltalin.mobilex.radio.R
import au.com.raltalin.mobilex.radio.modules.common.models.MenuItem
import au.com.raltalin.mobilex.radio.modules.common.models.toMenu
import au.com.raltalin.mobilex.radio.utils.ClipboardUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WidgetsTest {

    /**
     * Created, started and resumed for each test, since JUnit builds a new test instance for every
     * test method.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /**
     * Runs everything queued on the main looper, such as fragment transactions and posted view
     * updates.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Collects the texts of visible TextViews under a view, depth-first in layout order. isShown
     * drops any view hidden by itself or by an ancestor, and TextView subclasses such as buttons
     * count too.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString()).filter { view.isShown }
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** A screen's empty message replaces its list and ends the spinner; clearing it brings the list back. */
    @Test
    fun layerSwitcherShowsTheEmptyMessageInPlaceOfTheList() {
        // Inflated with no parent, so the layer stands alone.
        val layer = LayoutInflater.from(activity).inflate(R.layout.layer_pull_refresh, null)
        val switcher = LayerSwitcher.from(layer, null) {}
        val flipper = layer.findViewById<ViewFlipper>(R.id.view_flipper)
        // Refreshing is turned on first so the test can show that setting an error ends the
        // spinner.
        switcher.isRefreshing = true

        switcher.error = "Nothing here yet"
        // Child 1 of the flipper is the empty message, and child 0 is the list.
        assertEquals(1, flipper.displayedChild)
        assertEquals("Nothing here yet", layer.findViewById<TextView>(R.id.empty_view).text.toString())
        assertFalse(layer.findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing)

        switcher.error = null
        assertEquals(0, flipper.displayedChild)
    }

    /** Copying (the settings' device id) puts the text on the clipboard and an alert says so. */
    @Test
    fun copyingPutsTheTextOnTheClipboardAndShowsAnAlert() {
        ClipboardUtils.copyToClipboardAndShowAlert(activity, "device-42")
        // The alert comes from posted work, so the looper is idled before looking for it.
        idle()
        val clip = activity.getSystemService(ClipboardManager::class.java).primaryClip!!
        assertEquals("device-42", clip.getItemAt(0).text.toString())
        assertTrue(texts(activity.window.decorView).contains("Copied to clipboard"))
    }

    /** The options sheet lists each item by its named text, hands back the one tapped and closes. */
    @Test
    fun optionsSheetHandsBackTheChosenItemAndCloses() {
        val chosen = mutableListOf<MenuItem>()
        val items = listOf(MenuItem.Type.Share.toMenu(), MenuItem.Type.Transcript.toMenu())
        // Tagged so the fragment can be found below; with a null description, only the title and
        // the options show.
        ActionSheetDialog.Builder(activity, "action-sheet").setTitle("Episode 1").setDesc(null)
            .addOptions(items) { chosen += it }.build().show()
        idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag("action-sheet") as ActionSheetDialog
        val root = sheet.requireView()
        assertEquals(listOf("Episode 1", "Share", "View transcript"), texts(root))

        // Clicks the second row, which is the transcript item.
        root.findViewById<RecyclerView>(R.id.recycler_view).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle()
        assertEquals(listOf(items[1]), chosen)
        // The sheet removes itself after handing back the item.
        assertNull(activity.supportFragmentManager.findFragmentByTag("action-sheet"))
    }
}
