package au.com.raltalin.mobilex.radio.modules.tutorial

import android.app.ActivityManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.Fragment

import au.com.raltalin.mobilex.android.getDrawableRes
import au.com.raltalin.mobilex.radio.R
import au.com.raltalin.mobilex.radio.modules.tutorial.model.TutorialUiModel

/**
 * Fragment for UI of a tutorial page
 */
class TutorialImageFragment : Fragment() {
    private var iconBitmap: Bitmap? = null

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_tutorial_image, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val drawableImage = view.findViewById<ImageView>(R.id.feature_icon_view)

        arguments?.apply {
            context?.let { ctx ->
                ctx.getDrawableRes(getString(ICON_RES))?.let { imageResIntValue ->
                    val size = decodeBitmap(imageResIntValue)

                    (drawableImage.layoutParams as ViewGroup.MarginLayoutParams).apply {
                        width = size.first
                        height = size.second
                    }
                    // Assigning the params back makes the view lay out again with the new size.
                    drawableImage.layoutParams = drawableImage.layoutParams
                    iconBitmap?.let { drawableImage.setImageBitmap(it) }
                        ?: drawableImage.setImageResource(imageResIntValue)
                }
            }
        }
    }

    /**
     *
     * @param[imageResource] Image resource
     * @return Pair values with first as width and second as the height of image
     */
    private fun decodeBitmap(imageResource: Int): Pair<Int, Int> {

        // Create empty BitmapFactory options
        val options = BitmapFactory.Options()

        //Get the memory of the smartphone
        val activityManager = context?.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val isLowMemoryPhone = activityManager.isLowRamDevice

        // Get the device height
        val deviceHeight = resources.displayMetrics.heightPixels

        // Get the image height
        val imageHeight = (deviceHeight * PERCENTAGE_HEIGHT_IMAGE).toInt()

        // Get aspect ratio
        options.inJustDecodeBounds = true
        // With inJustDecodeBounds set, only outWidth and outHeight are filled; no pixels are
        // loaded.
        BitmapFactory.decodeResource(resources, imageResource, options)
        val outWidth = options.outWidth
        val outHeight = options.outHeight
        // The height comes from the screen and the width keeps the image's proportions. A 2000 px
        // screen gives 1500 px height; a 400x800 image has ratio 2.0, so width is 750.
        val aspectRatio = outHeight.toDouble() / outWidth

        // The calculation for the image width
        val imageWidth = (imageHeight / aspectRatio).toInt()

        // Subsampling applies only on low-RAM devices; elsewhere the image decodes at full
        // resolution.
        if (isLowMemoryPhone) {
            //Calculate inSampleSize
            options.inSampleSize = calculateInSampleSize(options, imageWidth, imageHeight);
        }

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false
        iconBitmap = BitmapFactory.decodeResource(resources, imageResource, options)

        return Pair(imageWidth, imageHeight)
    }

    private fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {

        // Raw height and width of image
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1

        // Images already within the request keep inSampleSize 1.
        if (height > reqHeight || width > reqWidth) {

            // Calculate ratios of height and width to requested height and width
            val heightRatio = Math.round(height.toFloat() / reqHeight.toFloat())
            val widthRatio = Math.round(width.toFloat() / reqWidth.toFloat())

            // Choose the smallest ratio as inSampleSize value
            inSampleSize = if (heightRatio < widthRatio) heightRatio else widthRatio
        }

        return inSampleSize
    }

    companion object {
        /**
         * Holds a drawable name as a string. getDrawableRes resolves it, and a null result leaves
         * the image view untouched.
         */
        const val ICON_RES = "extra_icon_res"
        private const val PERCENTAGE_HEIGHT_IMAGE = 0.75

        fun create(uiModel: TutorialUiModel): TutorialImageFragment {
            return TutorialImageFragment().apply {
                arguments = Bundle().apply {
                    putString(ICON_RES, uiModel.illustrationResource)
                }
            }
        }
    }
}
