package au.com.raltalin.mobilex.android.view

import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import au.com.raltalin.mobilex.android.getDrawable
import au.com.raltalin.mobilex.android.getDrawableRes
import coil.load

/**
 * Hidden or gone views report 0x0 at once; a measured view answers now, otherwise the size is read
 * at the next pre-draw.
 */
fun View.getSize(callback: (width: Int, height: Int) -> Unit) {
    val view = when (visibility) {
        View.VISIBLE -> this
        else -> null
    }
    when (view) {
        null -> callback(0, 0)
        else -> when {
            (width != 0 && height != 0) -> callback.invoke(width, height)
            else -> view.doOnPreDraw { callback.invoke(width, height) }
        }
    }
}

fun View.doOnPreDraw(trigger: (() -> Unit)?) {
    viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            // The listener removes itself first, so the trigger runs once per registration.
            viewTreeObserver.removeOnPreDrawListener(this)
            trigger?.invoke()
            return true
        }
    })
}

/**
 * Loads the image at url; fallbackRes shows while loading and when url is null, blank or fails.
 * completion is told whether the image came.
 */
fun ImageView.loadUrl(url: String?, @DrawableRes fallbackRes: Int = 0, completion: ((Boolean) -> Unit)? = null) {
    load(url?.takeIf { it.isNotBlank() }) {
        if (fallbackRes != 0) {
            placeholder(fallbackRes)
            error(fallbackRes)
            fallback(fallbackRes)
        }
        listener(
            onSuccess = { _, _ -> completion?.invoke(true) },
            onError = { _, _ -> completion?.invoke(false) }
        )
    }
}

/**
 * Shows the drawable of that resource name, tinted when tint is given; a name not found clears
 * the image.
 */
fun ImageView.setDrawable(name: String?, @ColorRes tint: Int? = null) {
    setImageDrawable(context.getDrawableRes(name)?.let { res ->
        if (tint != null) context.getDrawable(res, tint) else AppCompatResources.getDrawable(context, res)
    })
}
