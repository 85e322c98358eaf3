/*
 * Named fractional weights, each carrying its Float value from 0.2 up to 1.
 */
package au.com.raltalin.mobilex.foundation.components.foundation

enum class UIWeight(val float: Float) {
    _20(.2f),
    _80(.8f),
    _90(.9f),
    _100(1f)
}
