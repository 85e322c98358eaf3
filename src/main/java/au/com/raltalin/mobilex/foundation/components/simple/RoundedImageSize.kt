/*
 * The three sizes RoundedImage accepts, each mapped to a dimension resource.
 */
package au.com.raltalin.mobilex.foundation.components.simple

enum class RoundedImageSize {
    Large,
    Medium,
    Small,
}
