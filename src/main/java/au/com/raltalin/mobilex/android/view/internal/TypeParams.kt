package au.com.raltalin.mobilex.android.view.internal

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import au.com.raltalin.mobilex.android.view.RecyclerUtils

/**
 * A value handed to view holder constructors for the parameters of type clazz.
 */
internal class TypeParams(val clazz: Class<*>, val instance: Any?)

/**
 * The key of a constructor parameter: its type, a primitive counted as its boxed type, and its
 * RecyclerUtils.Label, a blank label counted as none.
 */
internal fun getKey(clazz: Class<*>, label: String?): String =
    "${clazz.kotlin.javaObjectType.name}#${label.orEmpty()}"

/**
 * Inflates layoutRes into a new holder of clazz. Its constructor takes the View first, then, for
 * each other parameter, the value registered under its key; a parameter with none gets null, or
 * zero (false) for a primitive.
 */
internal fun createViewHolder(
    parent: ViewGroup,
    @LayoutRes layoutRes: Int,
    clazz: Class<out RecyclerUtils.ViewHolder<*>>,
    params: Map<String, TypeParams>
): RecyclerUtils.ViewHolder<*> {
    val view = LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
    // Kotlin's constructor with default values is synthetic; the longest real one is the primary.
    val constructor = clazz.declaredConstructors
        .filter { !it.isSynthetic && it.parameterTypes.firstOrNull()?.let { View::class.java.isAssignableFrom(it) } == true }
        .maxByOrNull { it.parameterCount }
        ?: throw RuntimeException("$clazz has no constructor taking a View first")
    constructor.isAccessible = true
    val types = constructor.parameterTypes
    val labels = constructor.parameterAnnotations.map { annotations ->
        annotations.filterIsInstance<RecyclerUtils.Label>().firstOrNull()?.value
    }
    val args = Array(types.size) { index ->
        if (index == 0) view else params[getKey(types[index], labels[index])]?.instance ?: zero(types[index])
    }
    return constructor.newInstance(*args) as RecyclerUtils.ViewHolder<*>
}

private fun zero(type: Class<*>): Any? = when (type) {
    java.lang.Boolean.TYPE -> false
    java.lang.Integer.TYPE -> 0
    java.lang.Long.TYPE -> 0L
    java.lang.Float.TYPE -> 0f
    java.lang.Double.TYPE -> 0.0
    java.lang.Short.TYPE -> 0.toShort()
    java.lang.Byte.TYPE -> 0.toByte()
    java.lang.Character.TYPE -> '\u0000'
    else -> null
}
