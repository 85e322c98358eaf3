package au.com.raltalin.mobilex.radio.widgets

import android.view.View
import au.com.raltalin.mobilex.android.getColour
import au.com.raltalin.mobilex.radio.R
import au.com.raltalin.mobilex.radio.modules.common.Alert
import com.google.android.material.snackbar.Snackbar

/**
 * A bar at the foot of the screen that shows a message for a few seconds, in the colour of the
 * alert's kind. Without a view there is nothing to show.
 */
class AlertBar private constructor(private val bar: Snackbar?) {

    fun show() {
        bar?.show()
    }

    class Builder(private val view: View?, private val alert: Alert) {
        private var message: CharSequence = ""

        fun setMessage(message: CharSequence) = apply { this.message = message }

        fun build() = AlertBar(view?.let { view ->
            Snackbar.make(view, message, Snackbar.LENGTH_LONG).setBackgroundTint(
                view.context.getColour(when (alert) { Alert.Info -> R.color.themeColour })
            )
        })
    }
}
