/*
 * Renders design-system composables in a Robolectric ComponentActivity and reads them through the
 * unmerged semantics tree rather than a Compose test rule. show sets the content and lets the
 * looper run. nodes flattens the tree, and texts gathers Text values depth first. clickable finds
 * a clickable node by the text under it, and click calls that node's OnClick action, then settles
 * so recomposition is done before the next assertion. Each test checks what is shown, then what
 * the callbacks receive.
 */
package au.com.raltalin.mobilex.foundation.components

import android.app.Application
import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.material3.Text
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

import au.com.raltalin.mobilex.foundation.components.complex.BadgePosition
import au.com.raltalin.mobilex.foundation.components.complex.MediaControlButton
import au.com.raltalin.mobilex.foundation.components.complex.MediaControlButtonUIModel
import au.com.raltalin.mobilex.foundation.components.complex.SwitchUIModel
import au.com.raltalin.mobilex.foundation.components.complex.Tile
import au.com.raltalin.mobilex.foundation.components.complex.TileUIModel
import au.com.raltalin.mobilex.foundation.components.complex.VisualAsset
import au.com.raltalin.mobilex.foundation.components.complex.VisualAssetType
import au.com.raltalin.mobilex.foundation.components.foundation.RefreshableLazyColumn
import au.com.raltalin.mobilex.foundation.components.foundation.labelM300PrimaryBold
import au.com.raltalin.mobilex.foundation.components.simple.BadgeData
import au.com.raltalin.mobilex.foundation.components.simple.SectionTitle
import au.com.raltalin.mobilex.foundation.components.simple.Tabs
import au.com.raltalin.mobilex.mobilexcomponent.R

/** Renders the components the screens are built from and checks what shows and what callbacks get. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DesignSystemTest {

    /**
     * Created, started and resumed once per test instance, so each test renders into its own
     * activity.
     */
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

    private fun show(content: @Composable () -> Unit): ComposeView {
        activity.setContent(content = content)
        settle()
        // setContent puts a ComposeView as the first child of the content frame. nodes later casts
        // that view's first child to ViewRootForTest.
        return activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ComposeView
    }

    /**
     * Five frame-sized steps of 16 ms each, 80 ms of main-looper time, let recomposition and
     * layout run more than one pass.
     */
    private fun settle() = repeat(5) { ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS) }

    private fun ComposeView.nodes(): List<SemanticsNode> {
        // Pre-order: a node comes before all of its descendants. The unmerged root keeps each Text
        // as its own node instead of folding it into a clickable parent.
        fun walk(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { walk(it) }
        return walk((getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode)
    }

    /**
     * A node's own Text values come first, then its children's, so a clickable row reads every
     * text inside it.
     */
    private fun SemanticsNode.texts(): List<String> =
        config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + children.flatMap { it.texts() }

    private fun ComposeView.texts() = nodes().first().texts()

    private fun ComposeView.clickable(text: String) =
        nodes().last { SemanticsActions.OnClick in it.config && text in it.texts() }

    private fun SemanticsNode.click() {
        // The action is invoked directly, with no touch events; a node without an action fails
        // here with a NullPointerException.
        config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }

    @Test
    fun tileShowsItsRowsAndBadgeAndReportsTaps() {
        var tileTaps = 0
        val switched = mutableListOf<Boolean>()
        val view = show {
            Tile(
                tileUIModelList = listOf(
                    TileUIModel(
                        title = "Morning Show",
                        titleStyle = labelM300PrimaryBold,
                        description = "News and talk",
                        badgeData = BadgeData(text = "LIVE"),
                        badgePosition = BadgePosition.After,
                    ),
                    TileUIModel(
                        title = "Autoplay",
                        rightVisualAsset = VisualAsset(
                            visualAssetType = VisualAssetType.Switch,
                            switchUIModel = SwitchUIModel(false) { switched += it },
                        ),
                    ),
                ),
                backgroundColor = Color.White,
                onClick = { tileTaps++ },
            )
        }
        // Expected order: first title, its badge (placed After), its description, then the second
        // row's title. The switch adds no text.
        assertEquals(listOf("Morning Show", "LIVE", "News and talk", "Autoplay"), view.texts())

        view.clickable("Morning Show").click()
        assertEquals(1, tileTaps)
        // The switch is the only node with a ToggleableState. Clicking it while off hands true to
        // the SwitchUIModel callback.
        view.nodes().single { SemanticsProperties.ToggleableState in it.config }.click()
        assertEquals(listOf(true), switched)
    }

    @Test
    fun mediaControlButtonShowsTheStateTheCallerToggles() {
        // playing is snapshot state read inside the content, so changing it in onClicked
        // recomposes the button with the new isPlaying: Off, then On, then false after the second
        // click.
        var playing by mutableStateOf(false)
        val view = show {
            MediaControlButton(
                model = MediaControlButtonUIModel(
                    iconPair = R.drawable.ic_play to R.drawable.ic_music,
                    isPlaying = playing,
                    onClicked = { playing = !playing },
                )
            )
        }
        // Looked up again on each call, so the state read comes from the latest composition.
        fun button() = view.nodes().single { SemanticsProperties.ToggleableState in it.config }
        assertEquals(ToggleableState.Off, button().config[SemanticsProperties.ToggleableState])
        button().click()
        assertEquals(ToggleableState.On, button().config[SemanticsProperties.ToggleableState])
        button().click()
        assertEquals(false, playing)
    }

    @Test
    fun tabsSelectTheTappedItemAndPassItOn() {
        val picked = mutableListOf<String>()
        val colors = Tabs.ColorsStyle(Color.Blue, Color.White, Color.Black, Color.LightGray)
        val view = show {
            // The caller passes index 0, so "News" starts selected. Each tab is drawn by
            // itemProvider, and clickable finds it by that SectionTitle text.
            Tabs(listOf("News", "Music", "Talk"), 0, colors, itemProvider = { SectionTitle(title = it) }, onClick = { picked += it })
        }
        fun selected(text: String) = view.clickable(text).config[SemanticsProperties.Selected]
        assertTrue(selected("News"))

        // The index passed in stays 0, yet the selection moves to "Talk". The test expects Tabs to
        // track the tapped item itself as well as passing it to onClick.
        view.clickable("Talk").click()
        assertEquals(listOf("Talk"), picked)
        assertTrue(selected("Talk"))
        assertEquals(false, selected("News"))
    }

    @Test
    fun pullingTheListDownAsksForARefresh() {
        var refreshes = 0
        val view = show {
            RefreshableLazyColumn(refreshing = false, onRefresh = { refreshes++ }) {
                items(3) { Text("Item $it") }
            }
        }
        // All three items fit on the screen, so all three are in the semantics tree.
        assertEquals(listOf("Item 0", "Item 1", "Item 2"), view.texts())

        val start = SystemClock.uptimeMillis()
        // Step n is 16·n ms after the start and 40·n px lower, starting at y 20. The twelve moves
        // reach y 500, a pull of 480 px. Each event goes straight to the ComposeView and is then
        // recycled.
        fun touch(action: Int, step: Int) = MotionEvent.obtain(start, start + step * 16L, action, 100f, 20f + step * 40f, 0)
            .also { view.dispatchTouchEvent(it); it.recycle() }
        touch(MotionEvent.ACTION_DOWN, 0)
        (1..12).forEach { touch(MotionEvent.ACTION_MOVE, it) }
        // The finger lifts at the last point. After settle, exactly one onRefresh is expected.
        touch(MotionEvent.ACTION_UP, 12)
        settle()
        assertEquals(1, refreshes)
    }
}
