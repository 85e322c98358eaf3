package au.com.raltalin.mobilex.android.view

import android.view.View
import android.view.ViewTreeObserver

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
