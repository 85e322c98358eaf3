/*
 * Footer row that shows either a loading spinner or a view-more button, never both. A button click
 * goes to Callback.
 */
package au.com.raltalin.mobilex.radio.widgets.viewholders

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import au.com.raltalin.mobilex.android.view.RecyclerUtils
import au.com.raltalin.mobilex.radio.R

class ViewMoreButtonHolder(itemView: View, callback: Callback) : RecyclerUtils.ViewHolder<Any>(itemView) {

	private val spinnerView = itemView.findViewById<View>(R.id.spinner_view)
	private val viewMoreButton = itemView.findViewById<TextView?>(R.id.view_more_button)?.apply {
		setOnClickListener { callback.onViewMoreClick() }
	}

	override fun onSet(context: Context, value: Any) {
		super.onSet(context, value)
		// A non-String value or a blank String counts as loading. Example: "" shows the spinner,
		// while "More" shows the button.
		val isLoading = (value as? String)?.isBlank() ?: true
		spinnerView.isVisible = isLoading
		viewMoreButton?.isVisible = !isLoading
	}

	interface Callback {
		fun onViewMoreClick()
	}
}
