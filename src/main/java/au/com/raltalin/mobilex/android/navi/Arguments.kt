package au.com.raltalin.mobilex.android.navi

import android.content.Context
import android.content.Intent
import au.com.raltalin.mobilex.android.putParams

/**
 * Where to navigate (target names a screen; the app resolves it to a class), with the payload and
 * the Intent flags to start it with. Both with calls change this instance and return it.
 */
class Arguments(val target: String) {

    val payload: Map<String, Any?> get() = _payload
    private val _payload = mutableMapOf<String, Any?>()

    var flags: Int = 0
        private set

    /** Adds the entries to the payload; a null map changes nothing. */
    fun with(payload: Map<String, Any?>?): Arguments = apply {
        payload?.let { _payload.putAll(it) }
    }

    /** Adds the Intent flags to those already set. */
    fun with(flags: Int): Arguments = apply {
        this.flags = this.flags or flags
    }

    /** An Intent that starts clazz with the payload as its params and the flags. */
    fun toIntent(context: Context, clazz: Class<*>): Intent =
        Intent(context, clazz).addFlags(flags).apply { putParams(payload) }
}
