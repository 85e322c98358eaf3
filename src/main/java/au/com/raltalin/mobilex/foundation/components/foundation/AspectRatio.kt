package au.com.raltalin.mobilex.foundation.components.foundation

/**
 * Width over height, for Modifier.aspectRatio.
 */
enum class AspectRatio(val ratio: Float) {
    Square(1f),
    SixteenNine(16f / 9f),
    FourThree(4f / 3f),
}
