/*
 * Two text style choices: regular or bold.
 */
package au.com.raltalin.mobilex.foundation.components.simple

enum class TextStyleType {
    Regular,
    Bold,
}
