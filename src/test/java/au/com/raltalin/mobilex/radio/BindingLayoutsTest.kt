package au.com.raltalin.mobilex.radio

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import au.com.raltalin.mobilex.radio.databinding.ActivityBaseBinding
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Every built binding class inflates its layout in the app theme, so each view it binds is there. */
@RunWith(RobolectricTestRunner::class)
class BindingLayoutsTest {

    // Its layout holds a view whose class is not built yet (PlayerFragment).
    private val pending = setOf("LayerPlayerBinding")

    @Test
    fun everyBindingInflatesItsLayout() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val inflater = LayoutInflater.from(context)
        val pkg = ActivityBaseBinding::class.java.`package`!!.name
        val dir = File(ActivityBaseBinding::class.java.getResource("ActivityBaseBinding.class")!!.toURI()).parentFile
        val names = dir.list()!!.filter { it.endsWith("Binding.class") }.map { it.removeSuffix(".class") }
        assertTrue(names.size > 40)
        for (name in names - pending) {
            val cls = Class.forName("$pkg.$name")
            val parent = FrameLayout(context)
            // <merge> layouts only have inflate(inflater, parent), which attaches to the parent.
            val binding = runCatching {
                cls.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.java)
                    .invoke(null, inflater, parent, false)
            }.recoverCatching {
                if (it !is NoSuchMethodException) throw it
                cls.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java).invoke(null, inflater, parent)
            }.getOrElse { throw AssertionError("$name: ${(it.cause ?: it).message}", it.cause ?: it) }
            assertTrue(name, binding is ViewBinding)
        }
        // MockView reads its "show the icon" flag at index 7 of the merged MockView styleable.
        assertEquals(R.attr.mockShowIcon, R.styleable.MockView[7])
    }
}
