package au.com.raltalin.mobilex.android

import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf

/**
 * The map as a Bundle. Values must be of a type a Bundle holds (String, Int, Long, Boolean,
 * Float, Double, Serializable, Parcelable...); others throw IllegalArgumentException.
 */
val Map<String, Any?>.bundle: Bundle
    get() = bundleOf(*toList().toTypedArray())

/**
 * The entries of the bundle with a non-null value; null for a null bundle.
 */
@Suppress("DEPRECATION")
fun getPayload(bundle: Bundle?): Map<String, Any>? = bundle?.let {
    it.keySet().mapNotNull { key -> it.get(key)?.let { value -> key to value } }.toMap()
}

/**
 * Puts the params as extras of the Intent, beside those it has.
 */
fun Intent.putParams(params: Map<String, Any?>) {
    putExtras(params.bundle)
}

/**
 * Every extra of the Intent, also those the system or a push message put there; empty for a null
 * Intent or one without extras.
 */
fun Intent?.getParams(): Map<String, Any> = getPayload(this?.extras) ?: emptyMap()
