package au.com.raltalin.mobilex.android

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

@ColorInt
fun Context.getColour(@ColorRes res: Int): Int = ContextCompat.getColor(this, res)

/** The dimension in whole pixels. */
fun Context.getDimension(@DimenRes res: Int): Int = resources.getDimensionPixelSize(res)

/** The drawable's id from its resource name; null for a null or blank name or one not found. */
@DrawableRes
fun Context.getDrawableRes(name: String?): Int? = getIdentifier(name, "drawable")

/** The drawable of that resource name; null when there is none. */
fun Context.getDrawable(name: String?): Drawable? =
    getDrawableRes(name)?.let { AppCompatResources.getDrawable(this, it) }

/** The drawable tinted with the colour; the tint does not reach other users of the drawable. */
fun Context.getDrawable(@DrawableRes res: Int, @ColorRes tint: Int): Drawable? =
    AppCompatResources.getDrawable(this, res)?.mutate()?.also {
        DrawableCompat.setTint(it, getColour(tint))
    }

/** The string of that resource name; null when there is none. */
fun Context.getString(name: String): String? = getIdentifier(name, "string")?.let { getString(it) }

private fun Context.getIdentifier(name: String?, type: String): Int? =
    name?.takeIf { it.isNotBlank() }?.let { resources.getIdentifier(it, type, packageName) }
        ?.takeIf { it != 0 }
