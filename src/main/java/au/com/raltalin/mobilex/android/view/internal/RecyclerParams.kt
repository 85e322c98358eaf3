package au.com.raltalin.mobilex.android.view.internal

import androidx.recyclerview.widget.RecyclerView
import au.com.raltalin.mobilex.android.view.RecyclerUtils

/**
 * The builder settings of a RecyclerUtils.Adapter, applied when it is attached.
 */
internal class RecyclerParams {
    var orientation: Int = RecyclerView.VERTICAL
    var layoutManager: RecyclerView.LayoutManager? = null
    var reverseLayout = false
    var stickySection = false
    var callback: RecyclerUtils.OnScrollCallback? = null
    var listener: RecyclerView.OnScrollListener? = null
}
