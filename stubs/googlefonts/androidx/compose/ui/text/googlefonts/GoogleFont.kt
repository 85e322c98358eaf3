// Stand-in for androidx.compose.ui.text.googlefonts (ui-text-google-fonts is not served): only the
// members the app calls. Instead of downloading from the Play services provider, a font is the
// copy bundled in res/font under "<family>_<weight>", e.g. GoogleFont("Roboto") at W500 loads
// R.font.roboto_medium.
package androidx.compose.ui.text.googlefonts

import android.content.Context
import android.graphics.Typeface
import androidx.compose.ui.text.font.AndroidFont
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontLoadingStrategy
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.core.content.res.ResourcesCompat

class GoogleFont(val name: String) {
    /** Kept for the call form; the bundled copies need no provider or certificates. */
    class Provider(val providerAuthority: String, val providerPackage: String, val certificates: Int)
}

private val weightNames = listOf(
    "thin", "extralight", "light", "regular", "medium", "semibold", "bold", "extrabold", "black"
)

private class BundledFont(val googleFont: GoogleFont, override val weight: FontWeight) :
    AndroidFont(FontLoadingStrategy.Blocking, Loader) {
    override val style: FontStyle = FontStyle.Normal

    val resName get() =
        googleFont.name.lowercase() + "_" + weightNames[(weight.weight / 100 - 1).coerceIn(0, 8)]

    object Loader : TypefaceLoader {
        override fun loadBlocking(context: Context, font: AndroidFont): Typeface? {
            val name = (font as BundledFont).resName
            val id = context.resources.getIdentifier(name, "font", context.packageName)
            check(id != 0) { "No bundled font res/font/$name" }
            return ResourcesCompat.getFont(context, id)
        }

        override suspend fun awaitLoad(context: Context, font: AndroidFont) = loadBlocking(context, font)
    }
}

/** The font of [googleFont] at [weight]; [fontProvider] is not consulted. */
fun Font(googleFont: GoogleFont, fontProvider: GoogleFont.Provider, weight: FontWeight = FontWeight.W400): Font =
    BundledFont(googleFont, weight)
