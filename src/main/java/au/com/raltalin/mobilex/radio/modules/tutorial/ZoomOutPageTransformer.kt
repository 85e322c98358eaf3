package au.com.raltalin.mobilex.radio.modules.tutorial

import android.view.View

import androidx.viewpager2.widget.ViewPager2

class ZoomOutPageTransformer : ViewPager2.PageTransformer {
    override fun transformPage(view: View, position: Float) {
        val pageWidth = view.width
        val pageHeight = view.height
        // The page keeps full scale at position 0 and shrinks linearly as it moves off centre.
        // Past one page away the factor goes below zero.
        val scaleFactor = Math.min(MAX_SCALE, 1 - Math.abs(position))
        val vertMargin = pageHeight * (1 - scaleFactor) / 2

        // At position 0 the offset is 0. At position -0.5 the scale is 0.5, so translationX is
        // width*0.25 - height*0.125; at position 0.5 it is the negative of that.
        val horzMargin = pageWidth * (1 - scaleFactor) / 2
        view.translationX = if (position < 0) horzMargin - vertMargin / 2 else -horzMargin + vertMargin / 2
        view.scaleX = scaleFactor
        view.scaleY = scaleFactor
    }

    companion object Constants {
        private const val MAX_SCALE = 1f
    }
}
