package au.com.raltalin.mobilex.android

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * Shares a text through the apps the user picks from the system chooser.
 */
class SocialUtils private constructor(
    private val context: Context?,
    private val title: String?,
    private val message: String
) {

    /** Does nothing without a context. */
    fun share() {
        val context = context ?: return
        val send = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, title)
            .putExtra(Intent.EXTRA_TEXT, message)
        Intent.createChooser(send, title).apply {
            // Started from a non-activity context, the chooser needs its own task.
            if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(this)
        }
    }

    class Builder(private val context: Context?) {

        private var title: String? = null
        private var message = ""

        /** Also the chooser's title. */
        fun setTitle(title: String?) = apply { this.title = title }

        fun setMessage(message: String) = apply { this.message = message }

        fun build() = SocialUtils(context, title, message)
    }
}
