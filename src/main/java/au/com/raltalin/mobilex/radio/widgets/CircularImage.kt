/*
 * Shows an image clipped to a circle by a card whose corner radius is recomputed on every measure
 * pass as half the smaller side. An optional drawable from the layout attributes is shown once
 * inflation finishes. setImage later loads a URL into the same inner image view.
 */
package au.com.raltalin.mobilex.radio.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView

import androidx.annotation.DrawableRes
import androidx.cardview.widget.CardView

import au.com.raltalin.mobilex.android.view.loadUrl
import au.com.raltalin.mobilex.radio.R

import kotlin.math.min

class CircularImage @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
      : CardView(context, attrs, defStyleAttr) {

      /**
       * Resource id read from the first CircularImage styleable attribute; 0 means none was given,
       * and then no drawable is set.
       */
      private val iconRes: Int
      /**
       * Created only in onFinishInflate, so setImage must not be called before inflation
       * completes.
       */
      private lateinit var imageView: ImageView

      init {
            context.obtainStyledAttributes(attrs, R.styleable.CircularImage).apply {
                  iconRes = getResourceId(0, 0)
                  recycle()
            }
            cardElevation = 0f
      }

      override fun onFinishInflate() {
            super.onFinishInflate()

            imageView = ImageView(context).apply {
                  layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }.also {
                  addView(it)
            }

            if (iconRes != 0) {
                  imageView.setImageResource(iconRes)
            }
      }

      override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            // The radius is set before super.onMeasure so the card measures with it; for specs of
            // 120 by 80 the radius becomes 40.
            val size = min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec))
            radius = size / 2f
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
      }

      fun setImage(iconUrl: String?, @DrawableRes fallbackRes: Int = 0, completion: ((Boolean) -> Unit)? = null) {
            imageView.loadUrl(iconUrl, fallbackRes, completion)
      }
}
