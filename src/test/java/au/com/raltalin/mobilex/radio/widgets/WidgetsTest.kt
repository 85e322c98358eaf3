package au.com.raltalin.mobilex.radio.widgets

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import au.com.raltalin.mobilex.radio.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WidgetsTest {

    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)

    /** A screen's empty message replaces its list and ends the spinner; clearing it brings the list back. */
    @Test
    fun layerSwitcherShowsTheEmptyMessageInPlaceOfTheList() {
        val layer = LayoutInflater.from(context).inflate(R.layout.layer_pull_refresh, null)
        val switcher = LayerSwitcher.from(layer, null) {}
        val flipper = layer.findViewById<ViewFlipper>(R.id.view_flipper)
        switcher.isRefreshing = true

        switcher.error = "Nothing here yet"
        assertEquals(1, flipper.displayedChild)
        assertEquals("Nothing here yet", layer.findViewById<TextView>(R.id.empty_view).text.toString())
        assertFalse(layer.findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing)

        switcher.error = null
        assertEquals(0, flipper.displayedChild)
    }
}
