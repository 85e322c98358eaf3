/*
 * Inflates a placeholder layout into itself and applies two styled attributes: one decides whether
 * the icon is shown, the other tints the placeholder background. The showIcon property later flips
 * the same icon visibility.
 */
package au.com.raltalin.mobilex.radio.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import au.com.raltalin.mobilex.radio.R

class MockView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
      : FrameLayout(context, attrs, defStyleAttr) {

      private val iconView: View?
      private val placeholder: View?

      init {
            View.inflate(context, R.layout.layer_mock, this).also {
                  iconView = it.findViewById(R.id.icon_view)
                  placeholder = it.findViewById(R.id.placeholder_view)
            }

            context.obtainStyledAttributes(attrs, R.styleable.MockView).apply {
                  // The attribute at index 7 defaults to true, so the icon stays visible unless
                  // the layout turns it off.
                  iconView?.visibility = when (getBoolean(7, true)) {
                        true -> VISIBLE
                        else -> GONE
                  }

                  getColor(0, 0).apply {
                        // A colour of 0 counts as unset, so a fully transparent colour is never
                        // applied.
                        if (this != 0) {
                              placeholder?.setBackgroundColor(this)
                        }
                  }

                  recycle()
            }
      }

      /**
       * Reads false for INVISIBLE as well as GONE, and also when the icon view is missing.
       */
      var showIcon: Boolean
            get() = iconView?.visibility == VISIBLE
            set(value) {
                  iconView?.visibility = when (value) {
                        true -> VISIBLE
                        else -> GONE
                  }
            }
}
