/*
 * Checks under Robolectric that resource ids from several library R classes resolve in the app's
 * resources: each id maps back to its own entry name, a colour id gives its value, and an XML
 * resource can be read. A layout from one library is then inflated, and the card inside it is
 * compared with a colour and a dimension looked up on their own, to show that attributes set in
 * the layout reached the view.
 */
package au.com.raltalin.mobilex.radio

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import com.google.android.material.card.MaterialCardView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The committed R.java ids keep their values and reach the resources of the same names. */
@RunWith(RobolectricTestRunner::class)
class ResourcePipelineTest {

    /**
     * MaterialCardView needs a MaterialComponents theme to inflate and throws without one, so the
     * plain application context is wrapped in this theme.
     */
    private val context = ContextThemeWrapper(
        RuntimeEnvironment.getApplication(),
        com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar
    )

    @Test
    fun committedIdsResolveToTheirNames() {
        val res = context.resources
        assertEquals("blue_10", res.getResourceEntryName(au.com.raltalin.mobilex.core.R.color.blue_10))
        assertEquals(0xFFE8F1FD.toInt(), context.getColor(au.com.raltalin.mobilex.core.R.color.blue_10))
        assertEquals("CardView", res.getResourceEntryName(androidx.cardview.R.style.CardView))
        assertEquals("Label.M100.Dark.Bold", res.getResourceEntryName(au.com.raltalin.mobilex.repo.R.style.Label_M100_Dark_Bold))
        assertEquals("live", res.getResourceEntryName(au.com.raltalin.mobilex.player.R.string.live))
        assertNotNull(res.getXml(au.com.raltalin.mobilex.player.R.xml.allowed_media_callers))
    }

    @Test
    fun committedLayoutInflatesAndCardReadsItsAttributes() {
        val root = LayoutInflater.from(context).inflate(au.com.raltalin.mobilex.repo.R.layout.layout_card, null)
        val card = root.findViewById<MaterialCardView>(au.com.raltalin.mobilex.repo.R.id.card_view_container)
        // app:cardBackgroundColor reached CardView through the committed androidx.cardview.R.styleable
        assertEquals(
            context.getColor(au.com.raltalin.mobilex.mobilexcomponent.R.color.cardContainerColour),
            card.cardBackgroundColor.defaultColor
        )
        // The layout's corner radius must equal the library's medium corner dimension, read here
        // in pixels for the same configuration.
        assertEquals(
            context.resources.getDimension(au.com.raltalin.mobilex.repo.R.dimen.card_corner_radius_medium),
            card.radius
        )
        assertNotNull(root.findViewById(au.com.raltalin.mobilex.repo.R.id.text_view_title))
    }
}
